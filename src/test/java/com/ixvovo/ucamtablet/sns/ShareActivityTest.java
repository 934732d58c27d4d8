/*
 * Robolectric tests that drive ShareActivity and AccountsActivity through their views and check
 * what they produce: posts recorded in LocalShareService.posts, toasts, checkbox state and
 * activity fields. Each ShareActivity test builds the activity from an ACTION_SEND intent whose
 * EXTRA_STREAM is a JPEG file written into ImageManager.pF. setUp installs MediaStoreProvider,
 * empties the static post list, starts an ActivitiesServer and stores its address under
 * "activities_server" in the default preferences before any activity is built. tearDown undoes all
 * of this. Work that runs on real background threads is awaited with waitFor, which alternates
 * idling the main looper with real sleeps.
 */
package com.ixvovo.ucamtablet.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.ActivitiesServer;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.ixvovo.ucamtablet.sns.services.LocalShareService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Started fresh in every setUp and stopped in tearDown, so no test sees another test's server.
     */
    private ActivitiesServer server;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        // posts is static and outlives a single test, so without this the size assertion of 1
        // would count earlier tests' posts.
        LocalShareService.posts.clear();
        server = ActivitiesServer.start();
        // commit writes synchronously, so the server address is already in the preferences when
        // the activity built later in the test reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("activities_server", server.address()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        // Try-with-resources closes the client once the local provider behind the MediaStore
        // authority, the one setUp installed, has been shut down.
        try (ContentProviderClient media = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY)) {
            media.getLocalContentProvider().shutdown();
        }
        // ShareActivity's own policy kills the process on a leak; it must not outlive the test
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /**
     * Polls up to 300 times, about three seconds of real time. Each round runs the main-thread
     * messages that background work has posted, then sleeps 10 ms. The final assertTrue checks the
     * condition again, so a timeout fails the test instead of returning silently.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A picture as another app shares it: a file uri. */
    private Uri picture(String name) throws Exception {
        // A 64 x 48 bitmap in one colour, compressed at quality 90 to name.jpg. A file of the same
        // name from an earlier call is overwritten.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        File file = new File(ImageManager.pF, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Uri.fromFile gives a file: uri, the form another app hands over when it shares a
        // picture.
        return Uri.fromFile(file);
    }

    /** Reached as a share target, as the app's share chooser and other apps send pictures. */
    private ShareActivity share(Uri image) {
        // setClass makes the intent explicit, so ShareActivity itself receives it with the image
        // type and the stream extra.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)
                .setClass(RuntimeEnvironment.getApplication(), ShareActivity.class);
        // setup takes the activity through create, start, resume and visible, so its views are
        // ready to be clicked.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void postsThePictureAndTextToTheCheckedNetworkAfterItsLogin() throws Exception {
        final ShareActivity activity = share(picture("a"));
        // The first share item view of the activity.
        final ShareItemView sina = activity.shareItemViews[0];
        // The click checks the item and starts its service's login. waitFor then runs the main
        // looper until the item is checked and the service reports it is configured.
        sina.performClick();
        waitFor(() -> sina.isChecked() && sina.getService().isConfigured());
        activity.contentEditText.setText("Hello");
        // No wait follows the post click, so the test expects the post to be recorded before
        // performClick returns.
        activity.findViewById(R.id.post).performClick();
        assertEquals(1, LocalShareService.posts.size());
        // Only the prefix is compared, because more of the entry follows after the type. The
        // message argument is the recorded post itself, so a mismatch shows what was actually
        // sent.
        assertTrue(LocalShareService.posts.get(0), LocalShareService.posts.get(0).startsWith("sina: Hello @null,null [image/jpeg, "));
        assertEquals(activity.getString(R.string.sns_msg_share_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountsConnectAndDisconnect() throws Exception {
        // Built without an intent, so the accounts screen starts from its defaults.
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        // The status text of the account slot. Its parent row is what the test clicks.
        final TextView status = (TextView) accounts.findViewById(R.id.sns_account_accounts_slots)
                .findViewById(R.id.sns_accounts_status_t);
        assertEquals(accounts.getString(R.string.status_disconnected), status.getText().toString());
        ((android.view.View) status.getParent()).performClick();
        waitFor(() -> accounts.getString(R.string.status_connected).equals(status.getText().toString()));
        ((android.view.View) status.getParent()).performClick();
        waitFor(() -> accounts.getString(R.string.status_disconnected).equals(status.getText().toString()));
    }

    @Test
    public void addsTheLocationOrSaysThereIsNone() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled and GPS is off, so any location the activity gets
        // must come from the network provider.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShareActivity activity = share(picture("b"));
        // Checking the box makes the activity ask for a location.
        activity.agreeCheckBox.setChecked(true);
        // Moves virtual time 21 seconds forward with no location delivered. The test expects the
        // activity to give up within that time: it unchecks the box and shows the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(activity.agreeCheckBox.isChecked());
        assertEquals(activity.getString(R.string.sns_fail2getlocation), ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(9.25);
        // simulateLocation hands this location to the registered listeners and makes it the
        // provider's last known location.
        shadowOf(lm).simulateLocation(fix);
        activity.agreeCheckBox.setChecked(true);
        // Runs the messages that delivering the location posted, before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        // As the fields stand, the latitude's text ends up in requestUrl, the longitude's text in
        // activityTitle, and the checkbox is relabelled with imagePath.
        assertEquals("48.5", activity.requestUrl);
        assertEquals("9.25", activity.activityTitle);
        assertEquals(activity.imagePath, activity.agreeCheckBox.getText().toString());
    }

    @Test
    public void hashtagGalleryPickAndCampaignStrip() throws Exception {
        final ShareActivity activity = share(picture("c"));
        // A click on the preview while the text is empty is expected to insert "##".
        activity.findViewById(R.id.preview_image).performClick();
        assertEquals("##", activity.contentEditText.getText().toString());

        activity.clearImageView.performClick();
        // clearImageView starts a picker for a result. The request limits the pick to one image
        // through Extra.Image.MaxLimit.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("Extra.Image.MaxLimit", 0));
        Uri other = picture("d");
        // The picker answers with a Parcelable array under Extra.Image.Uris, and the activity
        // takes its first entry as imageUri.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("Extra.Image.Uris", new android.os.Parcelable[] {other}));
        assertEquals(other, activity.imageUri);

        // The adapter is set only once the server has answered, so the test waits for it to exist
        // and hold two entries before checking that ad_layout is shown.
        waitFor(() -> activity.activityAdapter != null && activity.activityAdapter.getCount() == 2);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
        MyGallery gallery = (MyGallery) activity.findViewById(R.id.ad_gallery);
        // Emptying the text first means the assertion sees only what the gallery click inserts.
        activity.contentEditText.setText("");
        // Clicks position 1, the second of the two entries, which is expected to insert
        // "#Summer#".
        gallery.performItemClick(null, 1, 1);
        assertEquals("#Summer#", activity.contentEditText.getText().toString());
    }
}
