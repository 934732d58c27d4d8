package probe;
import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void p() throws Exception {
    Bitmap b = BitmapFactory.decodeByteArray("not a picture".getBytes(), 0, 13);
    System.out.println("garbage -> " + b);
    Bitmap r = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888); r.eraseColor(0xffff0000);
    java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream(); r.compress(Bitmap.CompressFormat.JPEG, 90, o);
    byte[] j = o.toByteArray();
    Bitmap d = BitmapFactory.decodeByteArray(j, 0, j.length);
    System.out.println("len " + j.length + " decoded " + d.getWidth() + "x" + d.getHeight() + " px " + Integer.toHexString(d.getPixel(30, 20)));
    System.out.println("mode " + org.robolectric.shadows.ShadowView.useRealGraphics());
  }
}
