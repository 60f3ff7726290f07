/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in: no
 * camera, encoder or stream is behind it. AlivcMediaRecorder keeps the recorder's state (prepared,
 * recording, camera facing, flags, zoom) and reports it through the listeners on the main thread:
 * prepare -> onDeviceAttach, onSessionAttach; startRecord -> connection status 1 then 2 (or
 * ERROR_NO_PUSH_URL without a push url); stopRecord -> status 4; reset -> onSessionDetach,
 * onDeviceDetach.
 */
package com.alibaba.livecloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import java.util.Map;

/**
 * The live recorder: preview (prepare) and push (startRecord) of the camera.
 */
public class AlivcMediaRecorder {

    /** Connection status: connected to the push url. */
    public static final int STATUS_CONNECTED = 1;
    /** Connection status: the stream started. */
    public static final int STATUS_STARTED = 2;
    /** Connection status: the stream was closed. */
    public static final int STATUS_CLOSED = 4;
    /** Error: startRecord was given no push url. */
    public static final int ERROR_NO_PUSH_URL = -1;

    /** Zoom callback of setZoom. */
    public interface OnZoomListener {
        void onZoom(float zoom);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AlivcRecordReporter mRecordReporter = new AlivcRecordReporter();

    private OnRecordStatusListener mRecordStatusListener;
    private OnNetworkStatusListener mNetworkStatusListener;
    private OnLiveRecordErrorListener mErrorListener;

    private boolean mPrepared = false;
    private boolean mRecording = false;
    private boolean mReleased = false;
    /** 0 back camera, 1 front camera */
    private int mCameraFacing = 0;
    private int mFlags = 0;
    private float mZoom = 1f;
    private float mMaxZoom = 1f;
    private int mPreviewWidth;
    private int mPreviewHeight;

    AlivcMediaRecorder() {
    }

    /** Readies the recorder; call before anything else. */
    public void init(Context context) {
        mReleased = false;
    }

    public AlivcRecordReporter getRecordReporter() {
        return mRecordReporter;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mRecordStatusListener = listener;
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mNetworkStatusListener = listener;
    }

    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * Starts the preview on the surface with the configuration ("camera-facing", "max-zoom-level",
     * "output-resolution", "max-video-bitrate", "display-rotation", "exposure-compensation").
     */
    public void prepare(Map<String, Object> configure, Surface surface) {
        if (configure != null) {
            Object facing = configure.get("camera-facing");
            if (facing instanceof Integer) {
                mCameraFacing = (Integer) facing;
            }
            Object maxZoom = configure.get("max-zoom-level");
            if (maxZoom instanceof Number) {
                mMaxZoom = Math.max(1f, ((Number) maxZoom).floatValue());
            }
        }
        mZoom = 1f;
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStatusListener != null) {
                    mRecordStatusListener.onDeviceAttach();
                    mRecordStatusListener.onSessionAttach();
                }
            }
        });
    }

    /**
     * Starts pushing to the url.
     *
     * @throws IllegalStateException before prepare
     */
    public void startRecord(String url) {
        if (!mPrepared) {
            throw new IllegalStateException("startRecord before prepare");
        }
        if (mRecording) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mErrorListener != null) {
                        mErrorListener.onError(ERROR_NO_PUSH_URL);
                    }
                }
            });
            return;
        }
        mRecording = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkStatusListener != null) {
                    mNetworkStatusListener.onConnectionStatusChange(STATUS_CONNECTED);
                    mNetworkStatusListener.onConnectionStatusChange(STATUS_STARTED);
                }
            }
        });
    }

    /** Stops pushing; does nothing when not pushing. */
    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkStatusListener != null) {
                    mNetworkStatusListener.onConnectionStatusChange(STATUS_CLOSED);
                }
            }
        });
    }

    /** Ends push and preview; prepare starts them again. */
    public void reset() {
        mRecording = false;
        if (!mPrepared) {
            return;
        }
        mPrepared = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStatusListener != null) {
                    mRecordStatusListener.onSessionDetach();
                    mRecordStatusListener.onDeviceDetach();
                }
            }
        });
    }

    /** Frees the recorder; no listener is called after this. */
    public void release() {
        mRecording = false;
        mPrepared = false;
        mReleased = true;
        mRecordStatusListener = null;
        mNetworkStatusListener = null;
        mErrorListener = null;
    }

    /**
     * Switches between the back and the front camera.
     *
     * @return the camera now used: 0 back, 1 front
     */
    public int switchCamera() {
        mCameraFacing = mCameraFacing == 1 ? 0 : 1;
        return mCameraFacing;
    }

    /** Turns a feature flag on (1: beauty / mirror). */
    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
    }

    /** Focuses at (x, y), each in 0..1 of the preview; nothing to focus here. */
    public void focusing(float x, float y) {
    }

    /**
     * Multiplies the zoom by scaleFactor, kept between 1 and "max-zoom-level".
     *
     * @param listener told the new zoom, may be null
     */
    public void setZoom(float scaleFactor, OnZoomListener listener) {
        mZoom = Math.max(1f, Math.min(mMaxZoom, mZoom * scaleFactor));
        if (listener != null) {
            listener.onZoom(mZoom);
        }
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    private void post(Runnable r) {
        if (!mReleased) {
            mHandler.post(r);
        }
    }
}
