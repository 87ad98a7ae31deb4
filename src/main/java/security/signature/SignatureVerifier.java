/*
 * Stops the app when it runs as a debuggable build, under an attached debugger, or with a signing
 * certificate outside a fixed list. The list and a debugger check are set up when the class is
 * first initialized; verifySignature then checks the debuggable flag and compares a Base64 SHA
 * digest of the first signing certificate with the list, killing the process on a mismatch.
 * verifySignatureIf runs that check only when its flag is true.
 */
package security.signature;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

public class SignatureVerifier {

    /**
     * Holds the accepted certificate digests as trimmed Base64 strings; ten is only the initial
     * capacity.
     */
    public static final Collection<String> validSignatures = new ArrayList<>(10);

    static {
        // 添加所有合法签名
        validSignatures.add("eNKBXU2Mb8D89sxLHKEbThXrz/8=");
        validSignatures.add("CLPtLXy6JBLxX7PJN5DjX5v/Pso=");
        validSignatures.add("A4RgKS4lGIlYgirtEr57toC+bQ8=");
        validSignatures.add("xPULaKiIdz5hQ8cRLSGGQSX0CoU=");
        validSignatures.add("ayX1Af40SyUNjdPTs7j2Z4B2Fn4=");

        // 调试器已连接时拒绝运行
        if (Debug.isDebuggerConnected()) {
            // Throwing in a static initializer makes class initialization fail with
            // ExceptionInInitializerError, so no use of this class succeeds while a debugger is
            // attached at load time.
            throw new RuntimeException();
        }
    }

    public static void verifySignature(Context context) {
        if (context != null) {
            ApplicationInfo appInfo = context.getApplicationContext().getApplicationInfo();
            // FLAG_DEBUGGABLE is set when the installed app is marked debuggable; a null context
            // skips this check and the signature check alike.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        if (context != null) {
            String sign = null;
            try {
                PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // "SHA" selects SHA-1, whose 20-byte digest encodes to 28 Base64 characters, the
                // same length as each listed entry.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(pi.signatures[0].toByteArray());
                sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT ends the output with a newline, which trim removes so the string
                // can equal a listed entry.
                sign = sign.trim();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // 验证签名
            if (!validSignatures.contains(sign)) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    public static void verifySignatureIf(Context context, boolean condition) {
        if (condition) {
            verifySignature(context);
            verifySignature(context);
        }
    }

}
