/*
 * Keeps an in-memory list of upload entries for one user and drives the upload workers behind
 * them. init reads every stored record key from the UploadManager singleton, builds one
 * ContributionBean per record the user owns, and fetches or creates a matching worker
 * (ResumeUploader for file records, MultiImageUploader for multi-image records). Each worker gets
 * a fresh UploadUIBean whose completion and progress callbacks write status, progress and speed
 * back into that same bean. After each change the callbacks notify the registered
 * UploadUIChangeListener. The start, pause and delete methods look workers up by the same key, so
 * init must run before they can find any bean.
 */
package com.elnenix.yangfan.upload.storage;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.common.UploadEventCode;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.utils.AsyncRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadUIManager {
    /**
     * Told after every status or progress change, with finished true only when an upload reports
     * completion.
     */
    private UploadUIChangeListener mListener;
    /**
     * Gets a copy of every progress and multi-image progress event after the matching bean has
     * been updated.
     */
    private UpProgressHandler uploadProgressListener;

    /**
     * Copied onto each worker in init and again on restart, so a change made later only reaches a
     * worker the next time it is started or the list is rebuilt.
     */
    private boolean notSendStatusBroadcast = false;

    private boolean ignore = false;

    public void setUploadUIChangeListener(UploadUIChangeListener listener) {
        mListener = listener;
    }

    public void setUploadProgressListener(UpProgressHandler uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }

    /**
     * One UploadUIBean per record key; holding it here keeps the callbacks handed to each worker
     * referenced for as long as this manager lives.
     */
    private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<>();
    /**
     * Upload entries in the order UploadManager listed their keys; the callbacks look entries up
     * here by record key.
     */
    private List<ContributionBean> myWorkBeanList = new ArrayList<>();
    //当前用户
    private String uid;

    public UploadUIManager(String uid) {
        this.uid = uid;
        init();
    }

    /**
     * Passing false leaves the entry list empty and binds no callbacks until init is called.
     */
    public UploadUIManager(String uid, boolean init) {
        this.uid = uid;
        if (init) {
            init();
        }
    }

    public boolean isNotSendStatusBroadcast() {
        return notSendStatusBroadcast;
    }

    public void setNotSendStatusBroadcast(boolean notSendStatusBroadcast) {
        this.notSendStatusBroadcast = notSendStatusBroadcast;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    /**
     * Returns the live list, not a copy, so callers see status and progress changes made by the
     * callbacks.
     */
    public List<ContributionBean> getMyWorkBeanList() {
        return myWorkBeanList;
    }


    public void startResumeUploader(String key) {
        KLog.i("start: " + key);
        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        // Only a cancelled (paused) worker is restarted; a running or unknown key is a no-op, so
        // repeated taps cannot launch the same upload twice.
        if (resumeUploader != null && resumeUploader.isCancelled()) {
            // Flags are copied before restart and run so the restarted run already uses them.
            resumeUploader.setNotSendStatusBroadcast(isNotSendStatusBroadcast());
            resumeUploader.setIgnore(isIgnore());
            resumeUploader.restart();
            AsyncRun.run(resumeUploader);
            // The bean is marked as uploading right away rather than waiting for the first
            // progress event, and the listener is told with finished false.
            handleResumeUploaderRestart(key);
            if (mListener != null) {
                mListener.onUIChange(key, false);
            }
        }
    }

    public void startMultiImageUploader(String key) {
        KLog.i("start: " + key);
        MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
        if (multiImageUploader != null && multiImageUploader.isCancelled()) {
            multiImageUploader.setNotSendStatusBroadcast(isNotSendStatusBroadcast());
            multiImageUploader.setIgnore(isIgnore());
            multiImageUploader.restart();
            AsyncRun.run(multiImageUploader);
            handleResumeUploaderRestart(key);
            if (mListener != null) {
                mListener.onUIChange(key, false);
            }
        }
    }

    /**
     * Picks the worker type from the entry's sub type: "1" and "2" go to the resumable file
     * uploader, "3" to the multi-image uploader, and any other value or an unknown key does
     * nothing.
     */
    public void startUploader(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            if (bean.getvSubType().equals("1") || bean.getvSubType().equals("2")) {
                startResumeUploader(key);
            }
            else if (bean.getvSubType().equals("3")) {
                startMultiImageUploader(key);
            }
        }
    }

    public void pauseResumeUploader(String key) {
        KLog.i("pause: " + key);
        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        if (resumeUploader != null) {
            // Pausing presumably ends in a Cancelled completion event, which handleEventCancel
            // turns into the pause status.
            resumeUploader.pause();
        }
    }

    public void pauseMultiImageUploader(String key) {
        KLog.i("pause: " + key);
        MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
        if (multiImageUploader != null) {
            multiImageUploader.pause();
        }
    }

    public void deleteResumeUploader(String key) {
        KLog.i("delete: " + key);

        ContributionBean myWork = getMyWorkBeanByKey(key);

        // An unknown key or an upload still in progress is removed through its worker; any other
        // entry is removed through UploadManager.deleteFile instead.
        if (myWork == null || myWork.getStatus() == UploadConstans.UPLOAD_STATE_UPLOADING){

            ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
            if (resumeUploader != null) {
                resumeUploader.delete();
            }
        } else {
            UploadManager.getInstance().deleteFile(key);
        }


    }

    public void deleteMultiImgUploader(String key) {
        KLog.i("delete: " + key);

        ContributionBean myWork = getMyWorkBeanByKey(key);

        // Same rule as deleteResumeUploader, but for the multi-image worker.
        if (myWork == null || myWork.getStatus() == UploadConstans.UPLOAD_STATE_UPLOADING){

            MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
            if (multiImageUploader != null) {
                multiImageUploader.delete();
            }
        } else {
            UploadManager.getInstance().deleteFile(key);
        }


    }

    /**
     * Rebuilds the entry list from persisted records and rebinds callbacks, so calling it again
     * replaces every entry object and resets each worker's handlers.
     */
    public void init() {

        if (myWorkBeanList != null) {
            myWorkBeanList.clear();
        } else {
            myWorkBeanList = new ArrayList<>();
        }

        List<String> keyList = UploadManager.getInstance().getUploadKeyList();

        // With no key list the entry list stays empty after the clear above.
        if (keyList == null) {
            return;
        }

        for (String key : keyList) {
            BaseFileRecordBean baseFileRecordBean = UploadManager.getInstance().getBaseRecordBean(key);

            if (baseFileRecordBean == null) {
                continue;
            } else if (baseFileRecordBean.getRecordtype() == UploadConstans.RECORDTYPE_FILERECORD) {

                FileRecordBean bean = UploadManager.getInstance().getFileRecordBean(key, uid);
                if (bean != null) {
                    myWorkBeanList.add(initMyWorkBean(bean, key));

                    ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
                    if (resumeUploader == null) {
                        // No worker is registered yet for this key, so one is created from the
                        // stored file path.
                        resumeUploader = UploadManager.getInstance().add(bean.getFilepath(), key);
                    }

                    UploadUIBean uploadUIBean = new UploadUIBean();

                    mUploadUiBeanMap.put(key, uploadUIBean);
                    // The handlers must be installed before the worker runs, otherwise its events
                    // would not reach this entry.
                    resumeUploader.setUsercompletionHandler(uploadUIBean.completionHandler);
                    resumeUploader.setUserUploadOpt(uploadUIBean.options);
                    resumeUploader.setNotSendStatusBroadcast(isNotSendStatusBroadcast());
                    resumeUploader.setIgnore(isIgnore());
                }

            } else if (baseFileRecordBean.getRecordtype() == UploadConstans.RECORDTYPE_MULTILIMAGE) {
                MultiImageRecordBean bean = UploadManager.getInstance().getMultiFileRecordBean(key, uid);
                if (bean != null) {
                    myWorkBeanList.add(initMyWorkBean(bean, key));

                    MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
                    if (multiImageUploader == null) {
                        // Same binding as the file branch, but the multi-image worker is created
                        // from the key alone.
                        multiImageUploader = UploadManager.getInstance().addMultiImageUploader(key);
                    }

                    UploadUIBean uploadUIBean = new UploadUIBean();

                    mUploadUiBeanMap.put(key, uploadUIBean);
                    multiImageUploader.setUsercompletionHandler(uploadUIBean.completionHandler);
                    multiImageUploader.setUserUploadOpt(uploadUIBean.options);
                    multiImageUploader.setNotSendStatusBroadcast(isNotSendStatusBroadcast());
                    multiImageUploader.setIgnore(isIgnore());
                }
            }
        }

        KLog.i("beanList.size(): " + myWorkBeanList.size());
    }



    private ContributionBean initMyWorkBean(MultiImageRecordBean bean, String key) {
        ContributionBean myWorkBean = null;

        if (bean != null) {
            myWorkBean = new ContributionBean();
            myWorkBean.setId(key);
            myWorkBean.setRecordkey(key);
            myWorkBean.setFilepath(bean.getLocalStill());
            myWorkBean.setStatus(bean.getState());
            // Offset over size as a double, times 100, truncated: offset 512 of size 2048 gives
            // 25. A size of 0 with offset 0 gives NaN, which casts to 0.
            myWorkBean.setProgress((int) (bean.getOffset() / (double)bean.getSize() * 100));
            myWorkBean.setChannelName(bean.getChannelname());
            // Dashes, spaces and colons are stripped, leaving the stored time as one run of the
            // remaining characters.
            myWorkBean.setContributeTime(bean.getTime().replaceAll("-","").replaceAll(" ","").replaceAll(":",""));
            myWorkBean.setName(bean.getName());
            myWorkBean.setSize(bean.getSize());
            myWorkBean.setvSubType(String.valueOf(bean.getvSubType()));
            // Unlike the file variant, this one also carries the upload length, file count,
            // current index and path list, which multiProgress relies on.
            myWorkBean.setvSize(bean.getUploadFileLength());
            myWorkBean.setContributeTimestamp(bean.getTimestamp());
            myWorkBean.setUploadsize(bean.getUploadFileNum());
            myWorkBean.setUploadIndex(bean.getIndex());
            myWorkBean.setUploadPathList(bean.getPathlist());

        }
        return myWorkBean;
    }

    private ContributionBean initMyWorkBean(FileRecordBean bean, String key) {
        ContributionBean myWorkBean = null;

        if (bean != null) {
            myWorkBean = new ContributionBean();
            myWorkBean.setId(key);
            myWorkBean.setRecordkey(key);
            // The stored remote URL is exposed as the old URL; handleEventUploadDone refreshes it
            // once an upload finishes.
            myWorkBean.setOldUrl(bean.getRemoteurl());
            myWorkBean.setStatus(bean.getState());
            myWorkBean.setFilepath(bean.getFilepath());
            myWorkBean.setProgress((int) (bean.getOffset() / (double)bean.getSize() * 100));
            myWorkBean.setChannelName(bean.getChannelname());
            myWorkBean.setContributeTime(bean.getTime().replaceAll("-","").replaceAll(" ","").replaceAll(":",""));
            myWorkBean.setName(bean.getName());
            myWorkBean.setSize(bean.getSize());
            myWorkBean.setvSubType(String.valueOf(bean.getvSubType()));
            myWorkBean.setvLength(bean.getvLength());
            myWorkBean.setContributeTimestamp(bean.getTimestamp());

        }
        return myWorkBean;
    }


    /**
     * Linear search matching the record key, not the id, because the multi-image id can be
     * replaced after upload; the first match wins and null means no entry.
     */
    public ContributionBean getMyWorkBeanByKey(String key) {
        if (myWorkBeanList != null) {
            for(ContributionBean bean : myWorkBeanList) {
                if (key.equals(bean.getRecordkey())) {
                    return bean;
                }
            }
        }


        return null;
    }

    private void handleResumeUploaderRestart(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(UploadConstans.UPLOAD_STATE_UPLOADING);
        }
    }




    private void handleEventCancel(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(UploadConstans.UPLOAD_STATE_PAUSE);
        }
    }

    /**
     * Marks the entry finished with publish state 2, then reloads the persisted record to pick up
     * what the server returned.
     */
    private void handleEventUploadDone(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(UploadConstans.UPLOAD_STATE_FINISH);
            bean.setPublishState(2);
            switch (bean.getvSubType()) {
                case "1":
                case "2":
                    FileRecordBean fileRecordBean = UploadManager.getInstance().getFileRecordBean(key, uid);
                    if (fileRecordBean != null) {
                        // For file uploads the remote URL becomes known only after upload, so it
                        // is copied from the saved record.
                        bean.setOldUrl(fileRecordBean.getRemoteurl());
                    }
                    break;
                case "3":
                    MultiImageRecordBean multiImageRecordBean = UploadManager.getInstance().getMultiFileRecordBean(key, uid);
                    if (multiImageRecordBean != null) {
                        // For multi-image uploads the entry id is replaced by the record's id,
                        // while the record key stays the same so lookups keep working.
                        bean.setId(multiImageRecordBean.getId());
                    }
                default:
                    break;
            }
        }
    }

    private void handleEventInvalidFile(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(UploadConstans.UPLOAD_STATE_ERROR);
            // The message says the upload file does not exist and the upload failed.
            bean.setDesp("上传文件不存在，上传失败");
        }
    }

    private void handleEventNetworkError(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(UploadConstans.UPLOAD_STATE_ERROR);
            // The message says a network error made the upload fail.
            bean.setDesp("网络异常，上传失败");
        }
    }

    /**
     * Inner, not static, so its callbacks can reach this manager's entry list and listeners; one
     * instance is bound to each worker in init.
     */
    public class UploadUIBean {

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            public void complete(String key, int statusCode) {

                KLog.i("  -----key:" + key);
                // 返回值为：
                // 0 上传成功
                // -1 网络异常
                // -2 主动取消了上传操作
                // -3 文件不存在
                switch (statusCode) {
                    // Codes follow the listed meanings: done, network error, cancelled, missing
                    // file.
                    case UploadEventCode.UploadDone:
                        handleEventUploadDone(key);
                        break;
                    case UploadEventCode.NetworkError:
                        handleEventNetworkError(key);
                        break;
                    case UploadEventCode.Cancelled:
                        handleEventCancel(key);
                        break;
                    case UploadEventCode.InvalidFile:
                        handleEventInvalidFile(key);
                        break;
                    // An unknown code leaves the entry unchanged but still notifies the listener
                    // below.
                    default:
                        break;
                }

                if (mListener != null) {
                    // finished is true here even for errors and cancels, since any completion
                    // event ends the current run.
                    mListener.onUIChange(key, true);
                }


            }
        };

        UploadOptions options = new UploadOptions(new UpProgressHandler() {
            // 上传当前文件已完成进度，范围是 0.0 到 1.0，该方法会被多次调用，您可在此展示进度条
            public void progress(String key, String speed, double percent) {
                KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key);

                ContributionBean bean = getMyWorkBeanByKey(key);
                if (bean != null) {
                    // Percent runs from 0.0 to 1.0 and is truncated to a whole number: 0.437
                    // becomes 43.
                    bean.setProgress((int) (percent * 100));
                    bean.setSpeed(speed);
                }

                // The external listener sees the event only after the bean holds the new values,
                // so it can read them back.
                if (uploadProgressListener != null) {
                    uploadProgressListener.progress(key, speed, percent);
                }
                if (mListener != null) {
                    mListener.onUIChange(key, false);
                }
            }

            @Override
            public void multiProgress(String key, String speed, double percent, int index) {
                KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key + "  index:" + index);

                ContributionBean bean = getMyWorkBeanByKey(key);
                if (bean != null) {
                    bean.setProgress((int) (percent * 100));
                    bean.setSpeed(speed);

                    // When setUploadIndex returns true, the entry size is refreshed from the
                    // worker's current file, so the shown size follows the image now being sent.
                    if (bean.setUploadIndex(index)) {
                        MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
                        if (multiImageUploader != null) {
                            KLog.i("reset size");
                            bean.setSize(multiImageUploader.getCurrentFileSize());
                        }
                    }


                }

                if (uploadProgressListener != null) {
                    uploadProgressListener.multiProgress(key, speed, percent, index);
                }
                if (mListener != null) {
                    mListener.onUIChange(key, false);
                }
            }

        });
    }

    /**
     * Receives the record key of the changed entry; finished is true only from completion events
     * and false from progress and restarts.
     */
    public interface UploadUIChangeListener {
        void onUIChange(String key, boolean finished);



    }


}
