package a.a.a;

import java.util.Collection;

import eu.medsea.mimeutil.MimeUtil;

/* Stand-in for mime-util's MimeUtil under the obfuscated name the app was built with: each call
   hands on to eu.medsea.mimeutil.MimeUtil. */
public class e {

  /* Registers a MIME detector by its class name. */
  public static void a(String detector) {
    MimeUtil.registerMimeDetector(detector);
  }

  /* The MIME types of a file name. */
  public static Collection b(String fileName) {
    return MimeUtil.getMimeTypes(fileName);
  }

  /* The most specific of the given MIME types. */
  public static Object a(Collection mimeTypes) {
    return MimeUtil.getMostSpecificMimeType(mimeTypes);
  }
}
