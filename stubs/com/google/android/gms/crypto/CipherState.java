package com.google.android.gms.crypto;

/* Stand-in: the state words that the obfuscated Google Play services steps beside it mix; no file holds it. */
final class CipherState {
  int regA, regA2, regAA, regAB, regAC, regAD, regAE, regAG, regAH, regAI, regAJ, regAK, regAL,
      regAN, regAO, regAP, regAQ, regAR, regAS, regAT, regAU, regAV, regAW, regAX, regAY, regAZ,
      regAa, regAb, regAc, regAe, regAf, regAg, regAh, regAi, regAj, regAk, regAl, regAm, regAn,
      regAo, regAp, regAq, regAr, regAs, regAt, regAu, regAv, regAw, regAx, regAy, regAz, regB,
      regB2, regBA, regBB, regBC, regBD, regBE, regBF, regBG, regBH, regBI, regBJ, regBK, regBL,
      regBM, regBN, regBO, regBP, regBQ, regBR, regBT, regBU, regBV, regBW, regBX, regBY, regBZ,
      regBa, regBb, regBc, regBd, regBe, regBg, regBh, regBi, regBj, regBk, regBl, regBm, regBn,
      regBo, regBp, regBq, regBr, regBs, regBt, regBu, regBv, regBw, regBx, regBy, regBz, regC,
      regC2, regCb, regCc, regCd, regCe, regCf, regCg, regCh, regCi, regD, regD2, regE, regF,
      regF2, regG, regG2, regH, regH2, regI, regI2, regJ, regJ2, regK, regK2, regL, regL2, regM,
      regN, regN2, regO, regO2, regP, regP2, regQ, regQ2, regR, regS, regS2, regT, regT2, regU,
      regV, regV2, regW, regW2, regX, regX2, regY, regY2, regZ;
}
