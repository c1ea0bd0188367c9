package com.amazon.device.ads;

/* Stand-in for the targeting options of Amazon's ad request (obfuscated name): none are set. */
public class bq {
}
