/*
 * Wraps the Camera2 API to open a camera chosen by facing or by list order, stream its frames into
 * an ImageReader, and hand each frame to an OnImageListener. open() releases any previous session,
 * device and reader, builds a new reader, and asks CameraManager to open the current id. It then
 * reports display rotation and flip flags through onRotate. When the device opens,
 * CameraStateCallback stores it and, if a listener is set, starts a session on the reader's
 * surface; that session's callback stores the session and the shared request builder. setOpenFlash
 * and focusLock change that builder on the live session, whereas updateFlash reopens everything,
 * and any error routed to onCatch releases session, device and reader.
 */
package feis.kuyi6430.or.img.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import feis.kuyi6430.en.on.JoTryCatchListener;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JvCamera2 implements JoTryCatchListener {
    OnImageListener onImageListener;
    WindowManager windowManager;
    Handler backgroundHandler;
    HandlerThread backgroundThread;
    CameraCaptureSession session;
    CameraManager manager;
    CameraManager.AvailabilityCallback availabilityCallback;
    boolean isOpenFlash = false;
    boolean isAutoFocus = true;
    /**
     * Id of the camera that open() uses; openFront, openBack, openExternal and openOrderSwitch
     * replace it.
     */
    String currentId = Integer.toString(0);
    /**
     * Requested preview size in pixels; chooseOptimalSize returns 0x0 when either value is zero.
     */
    int previewWidth = 200, previewHeight = 200;
    /**
     * Image format for the ImageReader; setOnImageListener replaces it.
     */
    int format = ImageFormat.YUV_420_888;
    /**
     * Size of the ImageReader. It is null until setPreviewSize sets it or the first
     * updateImageReader picks it with chooseOptimalSize, and it is then kept for later opens.
     */
    Size currentSize;
    boolean isCameraOpen = false;
    /**
     * Preview request builder created in CaptureSessionStateCallback.onConfigured and later
     * modified by setOpenFlash and focusLock, so it is null until a session has been configured.
     */
    CaptureRequest.Builder builder;
    Context ctx;
    ImageReader imageReader;
    CameraDevice device;
    /**
     * degrees holds the display's Surface.ROTATION_* constant (0 to 3), not an angle;
     * getCameraOrientation writes it and updateRotate reads it afterwards. cameraOrder is the list
     * index that openOrderSwitch opens next.
     */
    int degrees = 0, cameraOrder = 0;


    /**
     * 摄像头打开后调用，可能不在主线程执行，更新 UI 需自行切换线程。
     */
    protected void onStratCreatePreview() {

    }


    public JvCamera2(Context ctx) {
        this.ctx = ctx;
        windowManager = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        manager = (CameraManager) ctx
                .getSystemService(Context.CAMERA_SERVICE);
        // The thread must start before registration because the availability callback is posted to
        // backgroundHandler; it stays alive until close().
        startBackgroundThread();
        availabilityCallback = new CameraAvailabilityCallback();
        manager.registerAvailabilityCallback(availabilityCallback
                , backgroundHandler);
    }

    //获取摄像头列表(前置，后置，外接摄像头等)
    public List<String> getCameraList() {
        // Only ids that report a stream configuration map are listed; if a query throws, onCatch
        // closes the camera and the ids collected so far are returned.
        List<String> strings = new ArrayList<String>();
        try {
            String ids[] = manager.getCameraIdList();
            for (int x = 0; x < ids.length; x++) {
                String id = ids[x];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    strings.add(id);
                }
            }
            return strings;
        } catch (Exception e) {
            onCatch(e);
        }
        return strings;
    }


    //获取前置摄像头
    private String getFrontCamera() {
        // Returns the first usable id in CameraManager order whose lens faces front, or null if
        // none matches or a query fails.
        try {
            String ids[] = manager.getCameraIdList();
            for (int x = 0; x < ids.length; x++) {
                String id = ids[x];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    Integer n = characteristics.get(CameraCharacteristics.LENS_FACING);
                    int f = n;
                    if (f == CameraMetadata.LENS_FACING_FRONT) {
                        return id;
                    }
                }
            }
        } catch (Exception e) {
            onCatch(e);
        }
        return null;
    }

    //获取后置摄像头
    private String getBackCamera() {
        // Same scan as getFrontCamera, matching a back-facing lens.
        try {
            String ids[] = manager.getCameraIdList();
            for (int x = 0; x < ids.length; x++) {
                String id = ids[x];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    Integer n = characteristics.get(CameraCharacteristics.LENS_FACING);
                    int f = n;
                    if (f == CameraCharacteristics.LENS_FACING_BACK) {
                        return id;
                    }
                }
            }
        } catch (Exception e) {
            onCatch(e);
        }
        return null;
    }

    //获取外接摄像头
    private String getExternalCamera() {
        // Same scan as getFrontCamera, matching an external lens.
        try {
            String ids[] = manager.getCameraIdList();
            for (int x = 0; x < ids.length; x++) {
                String id = ids[x];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    Integer n = characteristics.get(CameraCharacteristics.LENS_FACING);
                    int f = n;
                    if (f == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                        return id;
                    }
                }
            }
        } catch (Exception e) {
            onCatch(e);
        }
        return null;
    }

    //获取摄像头所有尺寸大小
    public Size[] getCameraSizes() {
        return getCameraSizes(manager, currentId);
    }

    //设置预览界面的大小
    public void setPreviewSize(int w, int h) {
        previewWidth = w;
        previewHeight = h;
        // Setting currentSize makes updateImageReader use exactly this size instead of choosing
        // one when the next open() builds the reader.
        currentSize = new Size(previewWidth, previewHeight);
    }

    //设置预览尺寸
    public void setPreviewSize(Size s) {
        previewWidth = s.getWidth();
        previewHeight = s.getHeight();
        currentSize = new Size(previewWidth, previewHeight);

    }

    //判断当前摄像头是否前置
    public boolean isFrontCamera() {
        return isFrontCamera(manager, currentId);
    }


    //根据预览宽高自动选择摄像头最佳大小
    private Size chooseOptimalSize() {
        // When the output is rotated by 90 or 270 degrees, width and height are swapped before
        // matching, so a 1080x1920 preview with rotation 270 is matched against a width of 1920.
        // Candidates are the camera's JPEG output sizes, and only 2:1 sizes whose height is half
        // the width can match.
        if (previewWidth != 0 && previewHeight != 0) {
            int rotate = getCameraOrientation();
            boolean swappedDimensions = false;
            switch (rotate) {
                case 0:
                case 180:
                    break;
                case 90:
                case 270:
                    swappedDimensions = true;
                    break;
            }
            Size[] size = getCameraSizes(manager, currentId);
            float be = 0.5f;
            return getSuitableSize(size, swappedDimensions ? previewHeight : previewWidth, swappedDimensions ? previewWidth : previewHeight, be);
        }
        // With a zero dimension no matching happens; ImageReader.newInstance rejects a 0x0 size,
        // so open() then ends in onCatch.
        return new Size(0, 0);
    }

    /**
     * Keeps only sizes whose height equals width times us (an exact float comparison). It returns
     * the first one whose width equals pw, otherwise the one with the smallest width difference.
     * Example with us 0.5 and pw 1920: 1280x640 and 2000x1000 differ by 640 and 80, so 2000x1000
     * is returned. If no size has that ratio, currentIndex stays 0 and list[0] is returned.
     */
    private Size getSuitableSize(Size[] list, int pw, int ph, float us) {
        int min = Integer.MAX_VALUE;
        int currentIndex = 0;
        for (int x = 0; x < list.length; x++) {
            Size s = list[x];
            if (s.getWidth() * us == s.getHeight()) {
                int new_min = Math.abs(pw - s.getWidth());
                if (new_min == 0) {
                    return s;
                }
                if (min > new_min) {
                    currentIndex = x;
                    min = new_min;
                }
            }
        }
        return list[currentIndex];
    }


    /**
     * Receives each frame from the ImageReader; the image is closed as soon as onImageData
     * returns, so it must not be kept or read afterwards.
     */
    public static interface OnImageListener {
        public void onImageData(Image i);
    }


    //Image转byte数组
    public byte[] formImageToBytes(Image image) {
        // Copies only the first plane's remaining bytes: for a single-plane JPEG image that is the
        // whole compressed picture, and for YUV_420_888 only the Y plane.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bDate = new byte[buffer.remaining()];
        buffer.get(bDate);
        return bDate;
    }

    //Image转Bitmap
    public Bitmap formImageToBitmap(Image i) {
        int width = i.getWidth();
        int height = i.getHeight();
        Image.Plane[] planes = i.getPlanes();
        ByteBuffer b = planes[0].getBuffer();
        int b_s = planes[0].getPixelStride();
        // Rows may be padded beyond width pixels, and the padding becomes extra bitmap columns so
        // copyPixelsFromBuffer stays in step with the rows. Example: width 1000, pixel stride 4
        // and row stride 4096 give radW = (4096 - 4000) / 4 = 24 and a bitmap 1024 pixels wide.
        // The plane is copied as ARGB_8888, so it must hold 4-byte pixels.
        int radW = (planes[0].getRowStride() - b_s * width) / b_s;
        Bitmap bitmap = Bitmap.createBitmap(width + radW, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(b);
        return bitmap;
    }

    //创建图片接收器
    private void updateImageReader() {
        // Without a listener no reader is built, and onOpened then starts no session either.
        if (onImageListener != null) {
            if (currentSize == null) {
                currentSize = chooseOptimalSize();
            }
            // The reader holds at most 2 images at once, and with a null handler its callback runs
            // on the looper of the thread that called open().
            imageReader = ImageReader.newInstance(currentSize.getWidth(), currentSize.getHeight(), format, 2);
            imageReader.setOnImageAvailableListener(new ImageReaderListener(), null);
        }
    }

    //更新闪光灯模式(重新打开摄像头)
    public void updateFlash(boolean Open) {
        // Stores the flag and reopens the camera so the new preview request applies it;
        // setOpenFlash instead changes the live request and leaves this field untouched.
        this.isOpenFlash = Open;
        update();
    }

    //更新所有参数(重新打开摄像头)
    public void update() {
        // A full reopen is what carries isOpenFlash, format and the listener into a new session;
        // currentSize keeps its earlier value.
        open();
    }

    //打开前置摄像头(带预览)
    public boolean openFront() {
        try {
            String id = getFrontCamera();
            // Returns false only when no front camera exists; once one is found it returns true
            // even if opening fails, since open() handles its own errors through onCatch.
            if (id == null) {
                return false;
            }
            currentId = id;
            open();
        } catch (Exception e) {
            onCatch(e);
        }
        return true;
    }

    //打开后置摄像头(带预览)
    public boolean openBack() {
        try {
            String id = getBackCamera();
            // Same result rules as openFront.
            if (id == null) {
                return false;
            }
            currentId = id;
            open();
        } catch (Exception e) {
            onCatch(e);
        }
        return true;
    }


    //打开额外摄像头(带预览)
    public boolean openExternal() {
        try {
            String id = getExternalCamera();
            // Same result rules as openFront.
            if (id == null) {
                return false;
            }
            currentId = id;
            open();
        } catch (Exception e) {
            onCatch(e);
        }
        return true;
    }

    //循环打开摄像头(带预览)
    public int openOrderSwitch() {
        // Cycles through getCameraList by index and returns the index to open next. Example with
        // two cameras: successive calls open list[0] and return 1, open list[1] and return 2, then
        // wrap to list[0] and return 1. With no cameras get(0) throws, onCatch closes the camera
        // and 0 is returned.
        try {
            List<String> camera = getCameraList();
            if (cameraOrder >= camera.size()) {
                cameraOrder = 0;
            }
            currentId = camera.get(cameraOrder);
            cameraOrder++;
            open();
        } catch (Exception e) {
            onCatch(e);
        }
        return cameraOrder;
    }


    //初始化摄像头
    public void open() {
        try {
            // The previous camera is released first so the new reader and device do not overlap
            // the old ones.
            closeCamera();
            updateImageReader();
            // openCamera only starts the open; the device arrives later in
            // CameraStateCallback.onOpened on the calling thread's looper. isCameraOpen is
            // therefore set before the device exists, and updateRotate reports the rotation for
            // currentId straight away.
            manager.openCamera(currentId, new CameraStateCallback(), null);
            updateRotate();
            isCameraOpen = true;
        } catch (Exception e) {
            onCatch(e);
        }
    }


    //设置闪光灯
    public void setOpenFlash(boolean open_flash) {
        try {
            // Needs a configured session; before that, builder or session is null and the
            // exception is only printed. Re-issuing the repeating request switches torch mode
            // without reopening.
            spFlash(builder, open_flash);
            session.setRepeatingRequest(builder.build(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //设置连续自动对焦
    public void focusLock() {
        try {
            // Same requirement as setOpenFlash: it only works on a configured session.
            spFocus(builder);
            session.setRepeatingRequest(builder.build(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取当前摄像头ID
    public String getcurrentCameraId() {
        return currentId;
    }


    //图片接口设置
    public void setOnImageListener(int format, OnImageListener o) {
        // Takes effect on the next open(), which builds the reader with this format and wires the
        // listener.
        this.format = format;
        this.onImageListener = o;
    }

    //判断是否支持闪光灯
    public boolean isSupportedFlash(String id) {
        try {
            CameraCharacteristics ch = manager.getCameraCharacteristics(id);
            Boolean flash_available = ch.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A camera that does not report the key counts as having no flash.
            return flash_available == null ? new Boolean(false) : flash_available;
        } catch (Exception e) {
            onCatch(e);
        }
        return false;
    }

    /**
     * 释放摄像头
     */
    public void closeCamera() {
        try {
            // The session is closed before the device it belongs to, and then the reader whose
            // surface it fed. Each field is nulled, so a repeated call skips it.
            isCameraOpen = false;
            if (session != null) {
                session.close();
                session = null;
            }
            if (device != null) {
                device.close();
                device = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (Exception e) {
            onCatch(e);
        }
    }

    /**
     * 关闭类所有对象
     */
    public void close() {
        // Releases the camera, then removes the availability callback before stopping the thread
        // it is posted to.
        closeCamera();
        manager.unregisterAvailabilityCallback(availabilityCallback);
        stopBackgroundThread();
    }

    protected void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    protected void stopBackgroundThread() {
        // quitSafely lets messages that are already due finish, and join waits for the thread to
        // end; the fields are cleared only if the join was not interrupted.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCatch(Exception e) {
        // Every error reported through onCatch releases session, device and reader, so after a
        // failure the camera has to be opened again.
        closeCamera();
    }


    //根据屏幕方向和传感器方向计算预览旋转角度
    private int getCameraOrientation() {
        // Combines display rotation with sensor orientation into 0, 90, 180 or 270. For front
        // cameras 180 is added to the sensor value, and a 90 or -90 display angle becomes 270 or
        // 90. Example, back sensor 90: ROTATION_0 gives (90 - 0 + 180) % 360 = 270 and ROTATION_90
        // gives 180. Example, front sensor 270 at ROTATION_0: (0 + 450 + 180) % 360 = 270.
        degrees = windowManager.getDefaultDisplay().getRotation();
        int degre = 0;
        switch (degrees) {
            case Surface.ROTATION_0:
                degre = 0;
                break;
            case Surface.ROTATION_90:
                degre = 90;
                break;
            case Surface.ROTATION_180:
                degre = 180;
                break;
            case Surface.ROTATION_270:
                degre = -90;
                break;
        }
        int rotate = 0;
        boolean isFrontCamera;
        try {
            CameraCharacteristics chars = manager.getCameraCharacteristics(currentId);
            Integer o = chars.get(CameraCharacteristics.SENSOR_ORIENTATION);
            rotate = o;
        } catch (CameraAccessException c) {
            onCatch(c);
        }
        isFrontCamera = isFrontCamera();
        if (isFrontCamera) {
            rotate = rotate + 180;
        }
        if (isFrontCamera) {
            if (degre == 90) {
                degre = degre + 180;
            } else if (degre == -90) {
                degre = degre + 180;
            }
        }
        rotate = isFrontCamera ? (degre + rotate + 180) % 360 : (rotate - degre + 180) % 360;
        return rotate;
    }

    /**
     * Maps the angle to a Rotation, where any other value stays NORMAL, and passes it with flip
     * flags to onRotate. getCameraOrientation also refreshes degrees, which the flip check relies
     * on.
     */
    private void updateRotate() {
        Rotation type = Rotation.NORMAL;
        int f = getCameraOrientation();
        switch (f) {
            case 90:
                type = Rotation.ROTATION_90;
                break;

            case 180:
                type = Rotation.ROTATION_180;
                break;

            case 270:
                type = Rotation.ROTATION_270;
                break;
        }
        boolean isFrontCamera = isFrontCamera();
        // Back cameras are flipped horizontally and never vertically. Front cameras are flipped
        // vertically, and horizontally only for NORMAL or ROTATION_180 while the display is not
        // turned to 90 or 270.
        boolean flipHorizontal = isFrontCamera ? type == Rotation.NORMAL || type == Rotation.ROTATION_180 : true;
        boolean flipVertical = isFrontCamera;
        if (isFrontCamera && (degrees == Surface.ROTATION_90 || Surface.ROTATION_270 == degrees)) {
            flipHorizontal = false;
        }
        onRotate(type, flipHorizontal, flipVertical);
    }

    /**
     * Hook for subclasses; open() calls it on each open, before the device has arrived.
     */
    protected void onRotate(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {

    }

    /**
     * Sets up the repeating preview request once the session is ready; it keeps the surface
     * because the request must target the same surface the session was created with.
     */
    class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {
        private final JvCamera2 camera;
        private final Surface surface;

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // A null or other device means the camera was closed or reopened before configuration
            // finished, so this session is left unused.
            CameraDevice d = camera.device;
            if (d == null || d != session.getDevice()) return;
            camera.session = session;
            try {
                // The preview request targets only the given surface: continuous autofocus,
                // auto exposure, then flash and control mode from the current fields.
                camera.builder = d.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                camera.builder.addTarget(surface);
                camera.builder.set(CaptureRequest.CONTROL_AF_MODE, new Integer(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE));
                camera.builder.set(CaptureRequest.CONTROL_AE_MODE, new Integer(CaptureRequest.CONTROL_AE_MODE_ON));
                spFlash(camera.builder, isOpenFlash);
                spAutoFocus(camera.builder, isAutoFocus);
                session.setRepeatingRequest(camera.builder.build(), null, null);
            } catch (Exception ex) {
                // An error is handled only while the same device is still current, so a failure
                // from a replaced device does not close the new one.
                if (camera.device == d) camera.onCatch(ex);
            }
        }

        CaptureSessionStateCallback(Surface s) {
            this.camera = JvCamera2.this;
            this.surface = s;
        }

        /**
         * Nothing is stored on failure, so session and builder stay null and setOpenFlash and
         * focusLock only print exceptions.
         */
        @Override
        public void onConfigureFailed(CameraCaptureSession s) {
        }

    }


    /**
     * Registered in the constructor on backgroundHandler; both callbacks only defer to the base
     * class.
     */
    class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
        private final JvCamera2 camera;

        @Override
        public void onCameraAvailable(String cameraId) {
            super.onCameraAvailable(cameraId);
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            super.onCameraUnavailable(cameraId);
        }

        CameraAvailabilityCallback() {
            this.camera = JvCamera2.this;
        }
    }


    /**
     * Tracks the device started by open(). onOpened stores it and starts the reader session when a
     * listener exists; each of the other three callbacks closes the device and clears the field.
     */
    class CameraStateCallback extends CameraDevice.StateCallback {
        private final JvCamera2 camera;

        @Override
        public final void onOpened(CameraDevice d) {
            camera.device = d;
            if (camera.onImageListener != null) {
                camera.createPreviewSession();
            }
            // The hook runs even when no session was started, so a subclass can start one on its
            // own surface through a createPreviewSession overload.
            camera.onStratCreatePreview();
        }

        @Override
        public final void onDisconnected(CameraDevice d) {
            d.close();
            camera.device = null;
        }

        @Override
        public final void onError(CameraDevice d, int error) {
            d.close();
            camera.device = null;
        }

        @Override
        public final void onClosed(CameraDevice d) {
            super.onClosed(d);
            d.close();
            camera.device = null;
        }

        CameraStateCallback() {
            this.camera = JvCamera2.this;
        }
    }


    class ImageReaderListener implements ImageReader.OnImageAvailableListener {
        private final JvCamera2 camera;

        @Override
        public void onImageAvailable(ImageReader r) {
            if (r != null) {
                try {
                    // The image is closed right after the listener returns, which frees one of the
                    // reader's two slots; if the listener throws, onCatch closes the whole camera,
                    // reader included.
                    Image image = r.acquireNextImage();
                    if (image != null) {
                        camera.onImageListener.onImageData(image);
                        image.close();
                    }
                } catch (Exception e) {
                    camera.onCatch(e);
                }
            }
        }

        ImageReaderListener() {
            this.camera = JvCamera2.this;
        }
    }


    protected void createPreviewSession() {
        // Uses the reader built by open(), so a listener must have been set; the other overloads
        // target a SurfaceHolder or SurfaceTexture instead.
        createPreviewSession(this.imageReader.getSurface());
    }

    protected void createPreviewSession(SurfaceHolder holder) {
        createPreviewSession(holder.getSurface());
    }

    protected void createPreviewSession(SurfaceTexture texture) {
        createPreviewSession(new Surface(texture));
    }

    protected void createPreviewSession(Surface surface) {
        try {
            // The session has this single output, and its callbacks, including onConfigured, run
            // on backgroundHandler.
            this.device.createCaptureSession(Arrays.asList(surface), new CaptureSessionStateCallback(surface), this.backgroundHandler);
        } catch (Exception ex) {
            onCatch(ex);
        }
    }

    protected static void spFlash(CaptureRequest.Builder Builder, boolean isOpen) {
        // Torch mode keeps the flash lit continuously during the preview.
        Builder.set(CaptureRequest.FLASH_MODE, new Integer(isOpen ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF));
    }

    protected static void spAutoFocus(CaptureRequest.Builder Builder, boolean Auto) {
        // CONTROL_MODE_OFF disables the camera's automatic 3A control for the request, so the
        // focus and exposure modes set beside it no longer apply.
        Builder.set(CaptureRequest.CONTROL_MODE, new Integer(Auto ? CameraCharacteristics.CONTROL_MODE_AUTO : CameraCharacteristics.CONTROL_MODE_OFF));
    }

    protected static void spFocus(CaptureRequest.Builder b) {
        b.set(CaptureRequest.CONTROL_AF_MODE, new Integer(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE));
    }


    protected static int getType(CameraManager ca, String id) {
        try {
            // Returns the LENS_FACING value, and an unreadable camera counts as back-facing.
            CameraCharacteristics ch = ca.getCameraCharacteristics(id);
            Integer l = ch.get(CameraCharacteristics.LENS_FACING);
            return l;
        } catch (Exception e) {

        }
        return CameraMetadata.LENS_FACING_BACK;
    }

    //获取摄像头支持的JPEG输出尺寸
    public static Size[] getCameraSizes(CameraManager a, String id) {
        try {
            CameraCharacteristics characteristics = a.getCameraCharacteristics(id);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // JPEG sizes are returned whatever format the reader uses; any failure, including a
            // camera without a configuration map, yields an empty array.
            Size[] sizeArr = map.getOutputSizes(ImageFormat.JPEG);
            return sizeArr;
        } catch (Exception e) {
        }
        return new Size[0];
    }

    //获取摄像头支持的最大尺寸
    public static Size getCameraMaxSize(CameraManager manager, String id) {
        Size[] sizeArr = getCameraSizes(manager, id);
        List<Size> sizeList = Arrays.asList(sizeArr);
        // With no sizes the list is empty, and Collections.max throws NoSuchElementException to
        // the caller.
        Size maxSize = Collections.max(sizeList, new CompareSizesByArea());
        return maxSize;
    }


    //获取支持的最小尺寸大小
    public static Size getCameraMinSize(CameraManager manager, String id) {
        Size[] sizeArr = getCameraSizes(manager, id);
        List<Size> sizeList = Arrays.asList(sizeArr);
        // Same as getCameraMaxSize but by smallest area, with the same empty-list behaviour.
        Size maxSize = Collections.min(sizeList, new CompareSizesByArea());
        return maxSize;
    }

    /**
     * 判断是否是前置摄像头
     */
    public static boolean isFrontCamera(CameraManager ca, String id) {
        int type = getType(ca, id);
        return type == CameraCharacteristics.LENS_FACING_FRONT;
    }


    private static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // Areas are computed as long so large sizes cannot overflow int, and signum turns the
            // difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }


}
