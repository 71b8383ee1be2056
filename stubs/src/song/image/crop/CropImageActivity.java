/*
 * Stand-in for the repackaged image crop library (song.image.crop, request code 6709), which no
 * registry serves: a small working replacement that shows the picture of the intent's data and, on
 * 确定, writes it as a JPEG to the EXTRA_OUTPUT uri the caller asks for and sets b (a crop is done).
 */
package song.image.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {

    /** true once a crop has been written and not yet taken by the caller */
    public static boolean b = false;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(this);
        root.addView(done);
        setContentView(root);
        try {
            InputStream in = "file".equals(getIntent().getData().getScheme())
                    ? new FileInputStream(getIntent().getData().getPath()) : getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        image.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        b = true;
        setResult(RESULT_OK, new android.content.Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }
}
