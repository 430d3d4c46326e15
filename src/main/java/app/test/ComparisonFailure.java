/*
 * An AssertionError that carries expected and actual strings and whose message shows only what
 * differs. When both are non-null and unequal, getMessage uses a ComparisonCompactor's CompactDiff
 * to find their longest common prefix and suffix. Each side is then printed as the prefix, its
 * differing middle in brackets, and the suffix. Context longer than 20 characters is trimmed
 * behind an ellipsis, and the pieces go to ScreenUtils.format with the base message.
 */
package app.test;

import ui.ScreenUtils;

public final class ComparisonFailure extends AssertionError {
   private static final long serialVersionUID = 1L;
   private String fExpected;
   private String fActual;

   public ComparisonFailure(String message, String expected, String actual) {
      super(message);
      this.fExpected = expected;
      this.fActual = actual;
   }

   @Override
   public String getMessage() {
      String expected = this.fExpected;
      String actual = this.fActual;
      ComparisonCompactor compactor = new ComparisonCompactor(expected, actual);
      String message = super.getMessage();
      if (expected != null && actual != null && !expected.equals(actual)) {
         ComparisonCompactor.CompactDiff diff = compactor.new CompactDiff();
         // At most DELTA characters of prefix are kept, namely those nearest the difference: a
         // 25-character prefix becomes "..." plus its last 20.
         String prefix = diff.commonPrefix.length() <= ComparisonCompactor.DELTA ? diff.commonPrefix : ComparisonCompactor.ELLIPSIS + diff.commonPrefix.substring(diff.commonPrefix.length() - ComparisonCompactor.DELTA);
         // The suffix keeps its first 20 characters, again those next to the difference, with the
         // ellipsis after them.
         String suffix = diff.commonSuffix.length() <= ComparisonCompactor.DELTA ? diff.commonSuffix : diff.commonSuffix.substring(0, ComparisonCompactor.DELTA) + ComparisonCompactor.ELLIPSIS;
         return ScreenUtils.format(message, prefix + diff.compactExpected(expected) + suffix, prefix + diff.compactExpected(actual) + suffix);
      }
      return ScreenUtils.format(message, expected, actual);
   }

   public String getActual() {
      return this.fActual;
   }

   public String getExpected() {
      return this.fExpected;
   }

   public static final class ComparisonCompactor {
      private static final int DELTA = 20;
      private static final String ELLIPSIS = "...";
      private static final String DIFF_END = "]";
      private static final String DIFF_START = "[";
      public final String expected;
      public final String actual;

      public ComparisonCompactor(String expected, String actual) {
         this.expected = expected;
         this.actual = actual;
      }

      public final class CompactDiff {
         public final String commonPrefix;
         public final String commonSuffix;

         public CompactDiff() {
            int end = Math.min(ComparisonCompactor.this.expected.length(), ComparisonCompactor.this.actual.length());
            // With "abcXdef" and "abcYdef", the prefix loop stops at index 3 and the suffix loop
            // matches f, e and d, giving prefix "abc" and suffix "def".
            int prefixLength = 0;
            while (prefixLength < end && ComparisonCompactor.this.expected.charAt(prefixLength) == ComparisonCompactor.this.actual.charAt(prefixLength)) {
               ++prefixLength;
            }

            this.commonPrefix = ComparisonCompactor.this.expected.substring(0, prefixLength);
            int suffixLength = 0;
            // maxSuffix stops the suffix from reaching into the prefix. For "ab" against "abc" the
            // prefix is "ab" and maxSuffix is -1, so the suffix stays empty and the middles are
            // "[]" and "[c]".
            int maxSuffix = Math.min(ComparisonCompactor.this.expected.length() - this.commonPrefix.length(), ComparisonCompactor.this.actual.length() - this.commonPrefix.length()) - 1;

            while (suffixLength <= maxSuffix && ComparisonCompactor.this.expected.charAt(ComparisonCompactor.this.expected.length() - 1 - suffixLength) == ComparisonCompactor.this.actual.charAt(ComparisonCompactor.this.actual.length() - 1 - suffixLength)) {
               ++suffixLength;
            }

            this.commonSuffix = ComparisonCompactor.this.expected.substring(ComparisonCompactor.this.expected.length() - suffixLength);
         }

         public String compactExpected(String toCompact) {
            // Used for both strings: the shared prefix and suffix lengths are cut from toCompact
            // and the rest is bracketed, e.g. "[X]" for "abcXdef".
            return DIFF_START + toCompact.substring(this.commonPrefix.length(), toCompact.length() - this.commonSuffix.length()) + DIFF_END;
         }
      }
   }
}
