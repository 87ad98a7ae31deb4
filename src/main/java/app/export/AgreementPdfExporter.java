/*
 * Copies a bundled agreement document from the app assets to a PDF with a time-stamped name in the
 * public Documents directory, then reports the outcome with a toast. It is a PermissionRequester
 * callback, and PermissionRequester calls onResult(true) when every requested permission is
 * already held. A refusal only produces a toast.
 */
package app.export;

import android.os.Environment;
import android.util.Log;

import app.permission.PermissionRequester;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import c.a.a.b.g.h_2;

import com.calvinia.face.app.feature.setting.SettingAgreementItemActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AgreementPdfExporter implements PermissionRequester.PermissionCallback
{
    public final SettingAgreementItemActivity activity;
    /**
     * 0 selects the user agreement label for the file name, and any other value selects the
     * privacy policy label.
     */
    public final int agreementType;
    /**
     * File name inside the assets doc folder.
     */
    public final String assetName;

    public AgreementPdfExporter(SettingAgreementItemActivity activity, int agreementType, String assetName)
    {
        this.activity = activity;
        this.agreementType = agreementType;
        this.assetName = assetName;
    }

    @Override
    public void onResult(boolean granted)
    {
        if(granted)
        {
            // Example: app name Demo, type 0, at 123 ms gives
            // <external>/Documents/Demo_用户协议_123.pdf, so saves made in different milliseconds get
            // different names.
            String saveDir =
                    Environment.getExternalStorageDirectory().getPath() + File.separator +
                            Environment.DIRECTORY_DOCUMENTS + File.separator +
                            AppUtils.getAppName() + "_" +
                            (agreementType == 0 ? "用户协议" : "隐私政策") + "_" +
                            System.currentTimeMillis() + ".pdf";

            // 源文件
            String sourcePath = "doc/" + assetName;

            // 输出流
            FileOutputStream os = null;
            // 源文件输入流
            InputStream is = null;
            try
            {
                is = h_2.j.getResources().getAssets().open(sourcePath);
                //用来读取输入流的byte数组
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                //创建你要保存到本地的实际文件
                FileUtils.createFile(new File(saveDir));
                os = new FileOutputStream(new File(saveDir));
                //通过输出流将数据写入去
                os.write(buffer);
                os.close();
            }
            catch (Exception e)
            {
                // Any failure while reading, creating or writing ends here. Any stream still open
                // is closed, the user sees a failure toast, and no path is shown.
                Log.e("FileUtil", "copyAssetFile: ", e);
                try
                {
                    if(is != null)
                    {
                        is.close();
                    }
                    if(os != null)
                    {
                        os.close();
                    }
                }
                catch(IOException closeException)
                {
                    Log.e("FileUtil", "关闭流失败");
                }
                ToastUtils.showToast("保存失败");
                return;
            }
            // Shown only when the copy succeeded, because a caught exception returns before
            // this line.
            ToastUtils.showToast("保存路径:" + saveDir);
        }
        else
        {
            // A refusal produces only this toast, which points the user to system settings.
            // Nothing is retried here.
            ToastUtils.showToast("保存失败，未获得存储权限。如需保存请前往系统设置手动授予存储权限");
        }
    }
}
