/*
 * Signs the file at one path into another with a ZipSigner in "auto-testkey" key mode, and sends
 * its key notifications and progress events to one caller-supplied callback. Two adapters wrap the
 * same listener and tag each call with a type constant so the callback can tell the sources apart.
 */
package calridor;

import java.util.Observable;
import java.util.Observer;

import calridor.security.zipsigner.ProgressEvent;
import calridor.security.zipsigner.ProgressListener;
import calridor.security.zipsigner.ZipSigner;

public class SignerUtil {
    public static void singerApk(String inputPath, String outputPath,
                                 OnSignerListener listener) throws Exception {
        ZipSigner zipSigner = new ZipSigner();
        zipSigner.setKeymode("auto-testkey");
        // Both adapters are registered before signZip, so events raised while signing reach the
        // listener.
        zipSigner.addAutoKeyObserver(new AutoKeyObserver(listener));
        zipSigner.addProgressListener(new ProgressAdapter(listener));
        zipSigner.signZip(inputPath, outputPath);
    }


    public interface OnSignerListener {

        /**
         * With TYPE_GET_KEY, progress is always 0 and the message is the observer's argument; with
         * TYPE_ON_PROGRESS, progress is the event's percent done.
         */
        int TYPE_GET_KEY = 0;
        int TYPE_ON_PROGRESS = 1;

        void onSigner(int type, int progress, String message);
    }

    static class AutoKeyObserver implements Observer {
        private final OnSignerListener listener;

        AutoKeyObserver(OnSignerListener listener) {
            this.listener = listener;
        }

        @Override
        public void update(Observable obs, Object arg) {
            // A null listener only drops notifications; signing still proceeds.
            if (listener != null) {
                listener.onSigner(OnSignerListener.TYPE_GET_KEY, 0, (String) arg);
            }
        }
    }

    static class ProgressAdapter implements ProgressListener {
        private final OnSignerListener listener;
        ProgressAdapter(OnSignerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgress(ProgressEvent event) {
            if(listener != null) {
                listener.onSigner(OnSignerListener.TYPE_ON_PROGRESS, event.getPercentDone(), event.getMessage());
            }
        }
    }

}
