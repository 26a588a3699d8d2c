/*
 * Tracks one transfer of a camera image into a caller-supplied OutputStream: the owner attaches
 * the network Call, sets the expected total size, reports each received chunk through
 * addCurrentSize, which fires the progress callback, and records failures through addError. When
 * the transfer ends, sendCallBack settles the final state and notifies success or error. State
 * starts as PROCESSING and cancel can move it to CANCELLED at any time.
 */
package com.velralio.camera.sdk.wireless.impl;

import okhttp3.internal.connection.RealCall;

import com.velralio.camera.sdk.wireless.api.Acquisition;
import com.velralio.camera.sdk.wireless.api.AcquisitionCallback;
import com.velralio.camera.sdk.wireless.api.AcquisitionState;
import com.velralio.camera.sdk.wireless.api.response.Error;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

public class ImplAcquisition implements Acquisition {

    private volatile Call call;

    private volatile long totalSize = 0L;

    private volatile long currentSize = 0L;

    private volatile AcquisitionState state;

    private final OutputStream outputStream;

    private final ImplCameraImage image;

    /**
     * Copy-on-write list, so getErrors can hand out the live list while errors are still being
     * added.
     */
    private final List<Error> errors = new CopyOnWriteArrayList<>();

    private final AcquisitionCallback callback;


    public ImplAcquisition(ImplCameraImage image, OutputStream outputStream, AcquisitionCallback callback){
        this.image = image;
        this.outputStream = outputStream;
        this.callback = callback;
        state=AcquisitionState.PROCESSING;
    }

    /**
     * Errors win over every other state, even CANCELLED; otherwise any state other than PROCESSING
     * is kept. Example: totalSize 1000 with chunks of 400 and 600 gives SUCCEED, a single 400
     * chunk gives UNKNOWN; with no size set and no bytes received, 0 equals 0 and gives SUCCEED.
     */
    private synchronized void fixResultState(){
        if(!errors.isEmpty()){
            state = AcquisitionState.ERROR;
            return;
        }

        if(state != AcquisitionState.PROCESSING){
            return;
        }
        if(totalSize == currentSize){
            state = AcquisitionState.SUCCEED;
            return;
        }
        state = AcquisitionState.UNKNOWN;
    }

    public synchronized void setCall(Call call) {
        this.call = call;
    }

    public synchronized void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public synchronized void addCurrentSize(long currentSize) {
        this.currentSize += currentSize;
        if (this.callback != null) {
            this.callback.progress(this.image, this);
        }
    }

    public synchronized void addError(Error error) {
        this.errors.add(error);
    }

    @Override
    public synchronized void cancel() {
        // The stored call is cast to RealCall to cancel it; state becomes CANCELLED even when no
        // call was attached.
        if (this.call != null) {
            ((RealCall) this.call).cancel();
        }
        this.state = AcquisitionState.CANCELLED;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    @Override
    public List<Error> getErrors() {
        return errors;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public AcquisitionState getState() {
        return state;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    public void sendCallBack()
    {
        fixResultState();
        if (callback != null) {
            // Only SUCCEED and ERROR reach the callback; CANCELLED and UNKNOWN finish without any
            // notification.
            if(state==AcquisitionState.SUCCEED) {
                callback.success(image,this);
            } else if(state==AcquisitionState.ERROR) {
                callback.error(image,this);
            }
        }
    }
}
