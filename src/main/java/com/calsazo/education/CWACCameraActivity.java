/*
 * Runs a full-screen landscape camera fragment and swaps in a crop fragment once a picture
 * arrives, either from the camera through onPhotoData or from the gallery through onActivityResult
 * with request 102. Camera bytes reach the UI thread through PhotoDataTask. A gallery URI is
 * turned into a file path through the media content provider, with the URI's own path as the
 * fallback. showCropper keeps reusing one CropImageFragment and lays it over the hidden camera;
 * back or hideCropImage removes it and restarts the preview. While sensorsEnabled is set, onResume
 * posts a SensorRegistrar and onPause unregisters and drops every sensor object, so the next
 * resume starts fresh.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.evmera.education.BitmapSaveCallback;
import com.evmera.education.CropImageFragment;
import com.evmera.education.DemoCameraFragment;
import com.evmera.education.callback.PictureListener;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.CameraWidget;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CWACCameraActivity extends BaseFragmentActivity implements PictureListener, ActionBar.OnNavigationListener {

  private CameraWidget cameraWidget;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hides the status bar so the camera view takes the whole screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.cwac_camera);
    imageUri = getIntent().getData();
    cropContainer = (FrameLayout) findViewById(R.id.crop_image);
    // Defaults to false when the caller passes no "frontCamera" extra, and is handed unchanged to
    // DemoCameraFragment.newInstance.
    frontCamera = getIntent().getBooleanExtra("frontCamera", false);
    // Turns off the swipe-back gesture from the base activity for this screen.
    swipeBackLayout.setEnableGesture(false);

    // A null fragment and a thrown exception are handled the same way: the error is reported and
    // the activity finishes, so the code below never runs without a camera fragment.
    try {
      cameraFragment = DemoCameraFragment.newInstance(frontCamera);
      if (cameraFragment == null) {
        MobclickAgent.reportError(this.getApplicationContext(), "CWACCameraActivity cameraFragment null");
        finish();
        return;
      }
    } catch (Exception e) {
      MobclickAgent.reportError(this, "DemoCameraFragment.newInstance_erro");
      finish();
      return;
    }

    // commitAllowingStateLoss lets the add go through even after state has been saved. Nothing is
    // kept across recreation anyway, because onSaveInstanceState is empty.
    getSupportFragmentManager().beginTransaction()
            .add(R.id.container, cameraFragment).commitAllowingStateLoss();
    cameraFragment.setPictureListener(this);

    // Uses the external storage root when it is mounted and the app's private files directory
    // otherwise, always under the same fixed name.
    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      imageFile = new File(Environment.getExternalStorageDirectory(),
          "realimg.jpg");
    } else {
      imageFile = new File(getFilesDir(), "realimg.jpg");
    }
  }

  /**
   * Leaves out super, so no view or fragment state is restored from the bundle. This pairs with
   * the empty onSaveInstanceState below.
   */
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Forces landscape on every resume, but calls setRequestedOrientation only when the current
    // request differs.
    int requestedOrientation = getRequestedOrientation();
    if(requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Sensor registration is posted to the handler rather than done inline. onPause removes the
    // runnable if it has not run yet.
    if (sensorsEnabled) {
      handler.post(postRunnable);
    }
  }

  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Reverses onResume. It cancels a pending registration, unregisters each listener that exists
    // and nulls the sensors, listeners and manager, so registerSensors fetches them all again.
    if (sensorsEnabled) {
      handler.removeCallbacks(postRunnable);

      if (sensorManager != null) {
        if (gyroscope != null) {
          if (gyroListener != null) {
            sensorManager.unregisterListener(gyroListener);
          }

          gyroscope = null;
          gyroListener = null;
        }

        if (linearAccel != null) {
          if (accelListener != null) {
            sensorManager.unregisterListener(accelListener);
          }

          linearAccel = null;
          accelListener = null;
        }

        sensorManager = null;
        Logger.e("传感器状态", "关闭");
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // 102 is the request code that openGallery passes to AppUtil.pickPicture.
      case 102:
        if (resultCode == RESULT_OK) {
          Uri uri = data.getData();
          // Some pickers return RESULT_OK with no data URI. The user then gets a toast and the
          // device model is reported.
          if (uri == null) {
            ToastUtil.show(CWACCameraActivity.this, "很抱歉，当前机型尚不支持相册选图功能！");
            String model = Build.MODEL;
            MobclickAgent.reportError(this.getApplicationContext(), "CWACCameraActivity pick picture failed model " + model);
            return;
          }
          String path = null;
          // Reads the MediaStore DATA column for a file path. If the query returns no cursor or
          // reading it throws, uri.getPath() is used instead.
          String[] proj = {MediaStore.Images.Media.DATA};
          Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
          if (actualImageCursor != null) {
            try {
              actualImageCursor.moveToFirst();
              path = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
            } catch (Exception e) {
              path = uri.getPath();
            } finally {
              actualImageCursor.close();
            }
          } else {
            path = uri.getPath();
          }
          // Gallery pictures reach the cropper with rotation 0, no bytes and type 0. An empty path
          // stops in showCropper with a toast.
          showCropper(0, path, null, 0);
        }
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // The crop container has children only while the cropper is attached. So the first back
    // returns to the camera and only a later back leaves the activity.
    FrameLayout cropConainer = (FrameLayout) findViewById(R.id.crop_image);
    int cc = cropConainer.getChildCount();
    if (cc > 0) {
      hideCropImage();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Undoes showCropper's transaction: it removes the cropper, shows the hidden camera fragment
   * again and restarts its preview. cropFragment and cameraFragment must both be set.
   */
  final void hideCropImage() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
    transaction.remove(cropFragment).show(cameraFragment).commitAllowingStateLoss();
    cameraShowing = true;
    cameraFragment.restartPreview();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Set false by onCropShown and back to true by hideCropImage.
   */
  boolean cameraShowing = true;

  boolean cropping = false;

  /**
   *
   * @param rotation
   * @param bytes
   * @param type
   * 1: camera
   * 0: gallery
   */
  final void showCropper(int rotation, String imagePath, byte[] bytes, int type) {
    // A null or empty path shows a "file does not exist" toast and the cropper is not shown.
    if (TextUtils.isEmpty(imagePath)) {
      ToastUtil.show(CWACCameraActivity.this, "文件不存在");
      return;
    }

    Bundle args = new Bundle();
    args.putString("image-path", imagePath);
    args.putInt("init_orientation", rotation);
    args.putInt("type", type);
    cropContainer.setVisibility(View.VISIBLE);

    // A cropper left from an earlier picture gets its existing argument bundle updated in place,
    // or gets the new one if it had none, and is then reloaded. Otherwise a new one is made with
    // the crop listener and save callback. The same instance is added below either way.
    if (cropFragment != null) {
      Bundle oldBundle = cropFragment.getArguments();
      if (oldBundle != null) {
        oldBundle.putString("image-path", imagePath);
        oldBundle.putInt("init_orientation", rotation);
        oldBundle.putInt("type", type);
      } else {
        cropFragment.setArguments(args);
      }
      cropFragment.reload();
    } else {
      cropFragment = CropImageFragment.newInstance(args);
      cropFragment.setCropListener(new CropCallbackImpl(this));
      cropFragment.setSaveCallback(cropCallback);
    }

    // Camera shots (type 1) are decoded with the preview's width and height. A result of -2 is
    // only reported and the cropper still opens. A result of -1 reports the model, asks the user
    // to shoot again and closes the activity.
    if (type == 1) {
      Camera.Size previewSize = cameraFragment.getPreviewSize();
      int result = cropFragment.loadImage(bytes, previewSize.width, previewSize.height);

      if (result == -2) {
        MobclickAgent.reportError(this.getApplicationContext(), "CropImageFragment bitmap null bytes " + "null " + (bytes == null));
      } else if (result == -1) {
        String model = Build.MODEL;
        MobclickAgent.reportError(this.getApplicationContext(), "CropImageFragment bitmap null bytes cannot be decoded model : " + model);
        ToastUtil.show(CWACCameraActivity.this, "图片获取失败，请重新拍摄");
        finish();
        return;
      }
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    // The camera fragment is hidden rather than removed, so hideCropImage can show it again
    // without re-creating it.
    transaction.add(R.id.crop_image, cropFragment).hide(cameraFragment).commitAllowingStateLoss();
  }

  // Shows the cropper for a picture taken with the camera
  void showCameraCropper(int rotation, String imagePath, byte[] bytes) {
    showCropper(rotation, imagePath, bytes, 1);
  }

  CropImageFragment cropFragment = null;
  FrameLayout cropContainer = null;
  /**
   * Built once with this activity and attached as the save callback only when a new crop fragment
   * is created.
   */
  BitmapSaveCallback cropCallback = new PhotoSaveListener(this);

  @Override
  protected void onDestroy() {
    // Only released when a widget has been assigned.
    if (cameraWidget != null) {
      CameraWidget.release(cameraWidget);
    }
    super.onDestroy();
  }

  @Override
  public final void onPhotoData(byte[] bytes, int rotation, boolean mirror) {
    // Null frames are dropped. runOnUiThread runs PhotoDataTask at once when the caller is already
    // on the UI thread and posts it otherwise.
    if (bytes != null) {
      this.runOnUiThread(new PhotoDataTask(this, mirror, rotation, bytes));
    }
  }

  private boolean captureDone = false;
  DemoCameraFragment cameraFragment = null;

  Uri imageUri;
  File imageFile;

  private boolean frontCamera;


  /**
   * These sensor fields, and the timing, count, sum and shake fields after them, are
   * package-private and reachable from GyroListener and AccelListener, which are built with this
   * activity.
   */
  Sensor gyroscope = null;
  Sensor linearAccel = null;
  SensorManager sensorManager = null;
  SensorEventListener gyroListener = null;
  SensorEventListener accelListener = null;
  private boolean sensorsEnabled = true;
  long lastGyroTime = 0;
  long lastAccelTime = 0;
  int gyroSamples = 0;
  long gyroStartTime = 0;
  long accelStartTime = 0;
  int accelSamples = 0;
  boolean shakeDetected = false;
  int shakeCount = 0;

  /**
   * Created with the activity on the main thread, so posted runnables run there.
   */
  private Handler handler = new Handler();
  private Runnable postRunnable = new SensorRegistrar(this);

  // Registers the gyroscope and linear acceleration listeners
  void registerSensors() {
    // Fetches the manager and each sensor lazily. getDefaultSensor returns null for hardware that
    // is absent, and that sensor's listener is then skipped. Listeners are reused when they still
    // exist; after onPause they are rebuilt.
    if (sensorManager == null) {
      sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }
    if (gyroscope == null) {
      gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }
    if (linearAccel == null) {
      linearAccel = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    if (gyroscope != null) {
      if (gyroListener == null) {
        gyroListener = new GyroListener(this);
      }
      sensorManager.registerListener(gyroListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
    }

    if (linearAccel != null) {
      if (accelListener == null) {
        accelListener = new AccelListener(this);
      }
      sensorManager.registerListener(accelListener, linearAccel, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  double gyroSumX = 0;
  double accelSumX = 0;
  double gyroSumY = 0;
  double accelSumY = 0;
  double gyroSumZ = 0;
  double accelSumZ = 0;

  @Override
  public final void onCancel() {
    MobclickAgent.onEvent(CWACCameraActivity.this, "Sub_Cam_Cancel");
    TCAgent.onEvent(CWACCameraActivity.this, "Sub_Cam_Cancel");
    // Hands result code 100010 back to the caller after logging the cancel event with both
    // analytics agents.
    setResult(100010);
    finish();
  }

  @Override
  public final void openGallery() {
    // Starts the picker with 102 so its result comes back to onActivityResult.
    AppUtil.pickPicture(this, 102);
    CWACCameraActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public final void openGuide() {
    startActivity(new Intent(this, TakePhotoGuider.class));
    overridePendingTransition(R.anim.fade, R.anim.hold);
  }

  @Override
  public final void onCropShown() {
    cameraShowing = false;
  }

  public int orientation = 0;
}
