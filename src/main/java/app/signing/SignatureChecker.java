/*
 * Ends the app's process unless it runs as a non-debuggable build signed with one of a fixed set
 * of certificates. The static block fills VALID_SIGNATURES and makes class loading fail when a
 * debugger is attached. verifySignature then checks the debuggable flag and compares the Base64
 * SHA-1 digest of the first signing certificate against the list.
 */
package app.signing;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class SignatureChecker {
    /**
     * Each string is the Base64 form of a 20-byte digest, the same form verifySignature builds.
     */
    public static final ArrayList<String> VALID_SIGNATURES = new ArrayList<>(10);

    static {
        VALID_SIGNATURES.add("eNKBXU2Mb8D89sxLHKEbThXrz/8=");
        VALID_SIGNATURES.add("CLPtLXy6JBLxX7PJN5DjX5v/Pso=");
        VALID_SIGNATURES.add("A4RgKS4lGIlYgirtEr57toC+bQ8=");
        VALID_SIGNATURES.add("EWhvKKWWc6A8lFmSJCxF+kzyOD4=");
        VALID_SIGNATURES.add("xPULaKiIdz5hQ8cRLSGGQSX0CoU=");
        // Throwing from a static initializer makes the class unusable: this first access fails
        // with ExceptionInInitializerError and later ones with NoClassDefFoundError.
        if (Debug.isDebuggerConnected()) {
            throw new RuntimeException();
        }
    }

    /**
     * Does nothing when context is null; otherwise it either returns normally or ends the process.
     */
    public static void verifySignature(final Context context) {
        // 调试模式检查
        if (context != null) {
            ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
            int appFlags = applicationInfo.flags;
            if ((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // apk开启了调试模式,非法应用
                Log.e("TAG", "killProcess:222 ");
                // System.exit(0) follows killProcess as a second way to stop if the process is
                // still running.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
        // 签名校验
        if (context != null) {
            String appSignature = null;

            try {
                PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // SHA-1 证书校验
                final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                // Only the first signer's certificate is hashed; "SHA" is the standard JCA name
                // for SHA-1.
                messageDigest.update(packageInfo.signatures[0].toByteArray());
                byte[] signatures = messageDigest.digest();
                // Base64.DEFAULT appends a line break, which trim removes so that the string can
                // match the stored entries.
                final String currentSignature = Base64.encodeToString(signatures, Base64.DEFAULT).trim();
                appSignature = currentSignature;
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // If the package lookup or the digest failed, appSignature is still null, contains
            // returns false and the process is ended.
            if (!VALID_SIGNATURES.contains(appSignature)) {
                Log.e("TAG", "killProcess:111 ");
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }
}
