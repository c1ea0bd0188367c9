package com.velvator.extlibs.org.apache.commons.codec.binary;

/* Stand-in for commons-codec's Base64 as the maker repackaged it: the static isBase64 and
   decodeBase64 are commons-codec's own. */
public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
