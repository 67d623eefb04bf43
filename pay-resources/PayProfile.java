import com.teltavik.crypt.CryptHelper;
import com.teltavik.tools.PhoneInfoTools;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Build step: writes the asset unipay_profile.dat that names the pay screens' resource package and
 * its MD5, encoded with the SDK's own profile codec, as ResourceUtils reads it.
 * Run as {@code java PayProfile.java <resource apk> <profile out>}.
 */
public class PayProfile {

    public static void main(String[] args) throws Exception {
        File apk = new File(args[0]);
        String profile = new JSONObject().put("xmlresrouce", apk.getName())
            .put("xmlresourcemd5", PhoneInfoTools.getFileMd5(apk.getPath())).toString();
        Files.write(new File(args[1]).toPath(), CryptHelper.b(profile, 0, 0).getBytes("utf-8"));
    }
}
