/*
 * Starts and tracks several kinds of file upload, and stores each upload's metadata as JSON so it
 * can be listed, queried and resumed later. Each recorded put path makes a recordKey from the
 * file's path and the current time, writes a record, builds an uploader with a Client set up from
 * stored settings, and runs it through AsyncRun. Resumable single-file and multi-image uploaders
 * are kept in two maps by recordKey. The uid-checked getters use those maps to report a record
 * with no live uploader as paused. Direct, shout-key and normal-file uploads run without a map
 * entry.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecorder;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.NormalFileRecordBean;
import com.elnenix.yangfan.upload.utils.AsyncRun;
import com.elnenix.yangfan.upload.utils.Tools;
import com.elnenix.yangfan.upload.utils.UrlSafeBase64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that starts uploads and keeps the running uploaders by recordKey. Progress records are
 * saved as JSON by config.recorder in filesDir/GalnefenAndroid, and each record's file name is its
 * recordKey.
 */
public final class UploadManager {
	/**
	 * Created on the first getInstance call; the constructor builds config and both maps.
	 */
	private static UploadManager mInstance;
	/**
	 * Built once in the constructor and holds the recorder and key generator that every recorded
	 * put path uses. It stays null if the record directory could not be opened.
	 */
	private Configuration config;
	/**
	 * Resumable single-file uploaders by recordKey, filled by add and the private put; no method
	 * here removes entries.
	 */
	private HashMap<String, ResumeUploader> mResumeUploadMap;
	/**
	 * Multi-image uploaders by recordKey, filled by addMultiImageUploader and putMulti.
	 */
	private HashMap<String, MultiImageUploader> mMultiImageMap;

	public static UploadManager getInstance() {
		if (null == mInstance) {
			mInstance = new UploadManager();
		}
		return mInstance;
	}

	private UploadManager() {
		KLog.d();
		mResumeUploadMap = new HashMap<String, ResumeUploader>();
		mMultiImageMap = new HashMap<String, MultiImageUploader>();

		// FileRecorder may throw IOException; it is only logged, and config then stays null.
		try {
			String dirPath = AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid";
			KLog.i("fileRecord path: " + dirPath);
			config = initConfig(new FileRecorder(dirPath),
					new KeyGenerator() {
						// The key argument is ignored. The record key is the URL-safe Base64 of
						// the SHA-1 of "absolutePath:currentMillis", followed by ".progress".
						// Because of the time part, uploading the same file twice gives two
						// distinct records.
						public String gen(String key, File file) {
							// Fallback key made of the current millis plus ".progress", kept if
							// the SHA-1 or encoding step throws.
							String recordPrefix = System.currentTimeMillis()
									+ ".progress";
							try {
								recordPrefix = UrlSafeBase64
										.encodeToString(Tools
												.sha1(file.getAbsolutePath()
														+ ":"
														+ System.currentTimeMillis()))
										+ ".progress";
							} catch (NoSuchAlgorithmException e) {
								KLog.d(e.getMessage());
							} catch (UnsupportedEncodingException e) {
								KLog.d(e.getMessage());
							}
							// Slashes are removed because the key becomes a file name inside the
							// record directory.
							return recordPrefix.replaceAll("/", "");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			KLog.d(e.getMessage());
		}
	}

	/**
	 * 获取resumeupload
	 */
	public ResumeUploader getResumeUploader(String recordKey) {
		// Returns null for unknown keys, including keys of normal-file, direct and shout-key
		// uploads, which are never registered.
		if (mResumeUploadMap != null) {
			return mResumeUploadMap.get(recordKey);
		}
		return null;
	}

	/**
	 * 获取multiImagpUploader
	 */
	public MultiImageUploader getMultiImageUploader(String recordKey) {
		if (mMultiImageMap != null) {
			return mMultiImageMap.get(recordKey);
		}
		return null;
	}

	/**
	 * 列出所有断点续传相关recordkey
	 */
	public List<String> getUploadKeyList() {
		List<String> keyList = new ArrayList<String>();

		// Every file in the record directory counts as a key, whatever its kind. If the directory
		// is missing, listFiles returns null and the list is empty.
		File dir = new File(AppApplication.getApp().getFilesDir()
				+ "/GalnefenAndroid");
		KLog.i("getUploadKeyList path : " + dir.getPath());
		File[] files = dir.listFiles();
		if (null != files) {
			for (File f : files) {
				keyList.add(f.getName());
				KLog.i("file.name : " + f.getName());
			}
		}

		return keyList;
	}

	public BaseFileRecordBean getBaseRecordBean(String recordKey) {
		// Same pattern as the other record getters: with no stored bytes, any leftover file of
		// that name is deleted and null is returned. The bytes are decoded with the platform
		// default charset before JSON parsing.
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			return null;
		} else {
			BaseFileRecordBean record = JSON.parseObject(new String(value),
					BaseFileRecordBean.class);
			return record;
		}
	}

	/**
	 * 获取多文件上传信息
	 */
	public MultiImageRecordBean getMultiFileRecordBean(String recordKey) {
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			return null;
		} else {
			MultiImageRecordBean record = JSON.parseObject(new String(value),
					MultiImageRecordBean.class);
			return record;
		}
	}

	/**
	 * 获取多文件上传信息
	 */
	public MultiImageRecordBean getMultiFileRecordBean(String recordKey,
			String uid) {
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			return null;
		} else {
			MultiImageRecordBean record = JSON.parseObject(new String(value),
					MultiImageRecordBean.class);
			// uid must be non-null. A record owned by another uid gives null, the same as a
			// missing record.
			if ((record != null && uid.equals(record.getUid()))) {
				// 检查上传对象是不是存在，状态是否正确
				if (null != mMultiImageMap
						&& null == mMultiImageMap.get(recordKey)) {
					// A record with no live uploader in this process is reported as paused. The
					// change is only on the parsed object and is not written back to the recorder.
					record.setState(UploadConstans.UPLOAD_STATE_PAUSE);
				}

				return record;
			}
		}
		return null;
	}

	/**
	 * 获取上传的记录相关信息，使用json序列化
	 */
	public FileRecordBean getFileRecordBean(String recordKey) {
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			return null;
		} else {
			FileRecordBean record = JSON.parseObject(new String(value),
					FileRecordBean.class);
			return record;
		}
	}

	/**
	 * 获取上传的记录相关信息，使用json序列化,增加uid
	 */
	public FileRecordBean getFileRecordBean(String recordKey, String uid) {
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			return null;
		} else {
			FileRecordBean record = JSON.parseObject(new String(value),
					FileRecordBean.class);
			// uid must be non-null; a mismatched owner gives null.
			if ((record != null && uid.equals(record.getUid()))) {
				// 检查上传对象是不是存在，状态是否正确
				if (null != mResumeUploadMap
						&& null == mResumeUploadMap.get(recordKey)) {
					// Paused only on the returned object, when no ResumeUploader is registered
					// under this key.
					record.setState(UploadConstans.UPLOAD_STATE_PAUSE);
				}

				return record;
			}
		}
		return null;
	}

	private Configuration initConfig(Recorder recorder, KeyGenerator keyGen) {
		Configuration.Builder builder = new Configuration.Builder();
		return builder.recorder(recorder, keyGen).build();
	}

	/**
	 * Registers an uploader for an existing recordKey without writing a record or starting it. The
	 * key is null, and the token comes from UploadConstans.getToken() instead of the stored pass
	 * token.
	 */
	public ResumeUploader add(String path, String recordKey) {
		File file = new File(path);
		KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
				+ config.putThreshold);

		ResumeUploader task = new ResumeUploader(createUploadClient(null),
				config, file, null, UploadConstans.getToken(), recordKey);
		mResumeUploadMap.put(recordKey, task);
		return task;
	}

	/**
	 * Like add, but for multi-image uploads; the task is registered, not started.
	 */
	public MultiImageUploader addMultiImageUploader(String recordKey) {
		MultiImageUploader task = new MultiImageUploader(
				createUploadClient(null), config, null, UploadConstans
						.getToken(), recordKey);
		mMultiImageMap.put(recordKey, task);
		return task;
	}

	private void saveMultiRecord(String recordKey, ArrayList<String> pathlist,
			String channelid, String channelname, String uid, String username,
			String name, String time, String address, String coordinate,
			String timestamp) {
		// A null recorder or an empty path list stores nothing and returns silently.
		if (config.recorder == null) {
			KLog.i("saveRecord error");
			return;
		}
		if (pathlist == null || pathlist.size() == 0) {
			KLog.i("pathlist error ");
			return;
		}
		MultiImageRecordBean mRecord = new MultiImageRecordBean();
		mRecord.setRecordtype(UploadConstans.RECORDTYPE_MULTILIMAGE);
		mRecord.setPathlist(pathlist);
		mRecord.setChannelid(channelid);
		mRecord.setChannelname(channelname);
		mRecord.setUid(uid);
		mRecord.setUsername(username);
		mRecord.setName(name);
		mRecord.setAddress(address);
		mRecord.setTime(time);
		mRecord.setCoordinate(coordinate);
		mRecord.setState(UploadConstans.UPLOAD_STATE_UPLOADING);
		mRecord.setTimestamp(timestamp);
		// Every multi-image record gets this fixed sub-type.
		mRecord.setvSubType(3);
		// The single-file fields, filepath and size, are filled from the first image only.
		mRecord.setFilepath(pathlist.get(0));
		mRecord.setSize(new File(pathlist.get(0)).length());
		KLog.i("MultiImageRecordBean is " + JSON.toJSONString(mRecord));
		config.recorder.set(recordKey, JSON.toJSONString(mRecord).getBytes());
	}

	private void saveRecord(String recordKey, String filepath, long filesize,
			String channelid, String channelname,
			String uid,
			String username,
			String name,
			String time,
			String address,
			String coordinate,
			int vSubType, String vLength, String timestamp, boolean transcode,
			boolean delFileAfterUploaded) {
		if (config.recorder == null) {
			KLog.i("saveRecord error");
			return;
		}
		KLog.i("recordKey: " + recordKey);
		FileRecordBean mRecord = new FileRecordBean();
		mRecord.setFilepath(filepath);
		mRecord.setSize(filesize);
		// New records start at offset 0 with state uploading; no record type is set here, unlike
		// the multi-image and normal-file records.
		mRecord.setOffset(0);
		mRecord.setChannelid(channelid);
		mRecord.setChannelname(channelname);
		mRecord.setUid(uid);
		mRecord.setUsername(username);
		mRecord.setName(name);
		mRecord.setAddress(address);
		mRecord.setTime(time);
		mRecord.setCoordinate(coordinate);
		mRecord.setState(UploadConstans.UPLOAD_STATE_UPLOADING);
		mRecord.setvSubType(vSubType);
		mRecord.setvLength(vLength);
		mRecord.setTimestamp(timestamp);
		mRecord.setTranscode(transcode);
		mRecord.setDelFileAfterUploaded(delFileAfterUploaded);
		KLog.i(JSON.toJSONString(mRecord));
		config.recorder.set(recordKey, JSON.toJSONString(mRecord).getBytes());
	}

	/**
	 * 清理key的上传进度
	 * 
	 * @param key
	 *            recordKey
	 */
	public void deleteFile(String key) {
		// Only the stored record is deleted; an uploader registered under the key stays in its
		// map.
		KLog.i(key);
		config.recorder.del(key);
	}

	/**
	 * Runs without writing a record or keeping the uploader, so this upload cannot be queried or
	 * resumed through this class.
	 */
	public void put(String filePath, CompletionHandler complete) {
		AsyncRun.run(new DirectUploader(createUploadClient(null), filePath,
				complete));
	}

	private String put(final String key, final String token,
			final String filePath, String channelid,
			String channelname,
			String uid,
			String username,
			String name,
			String time,
			String address,
			String coordinate,
			int vSubType, String vLength, boolean transcode,
			boolean delFileAfterUploaded) {
		File file = new File(filePath);

		KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
				+ config.putThreshold);
		// keyGen ignores key, so the null key from the public put still yields a distinct
		// recordKey.
		final String recordKey = config.keyGen.gen(key, file);
		// The record is written before the task is queued, so getFileRecordBean finds it as soon
		// as this returns. Its timestamp is the current millis.
		saveRecord(recordKey, filePath, file.length(), channelid, channelname,
				uid, username, name, time, address, coordinate, vSubType,
				vLength, String.valueOf(System.currentTimeMillis()), transcode,
				delFileAfterUploaded);
		ResumeUploader task = new ResumeUploader(createUploadClient(null),
				config, file, key, token, recordKey);

		// Registering the task lets the uid-checked getter keep the stored state instead of
		// reporting paused.
		mResumeUploadMap.put(recordKey, task);

		AsyncRun.run(task);
		return recordKey;
	}

	/**
	 * 发起上传
	 */
	public String put(String filePath, String channelid,
			String channelname,
			String uid,
			String username,
			String name,
			String time,
			String address,
			String coordinate,
			int vSubType, String vLength, boolean transcode,
			boolean delFileAfterUploaded) {
		KLog.i(String
				.format("filepath:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s,vSubType:%s,transcode:%s,delfile:%s",
						filePath, channelid, channelname, uid, username, name,
						time, address, coordinate, vSubType, transcode,
						delFileAfterUploaded));
		// Falls back to "" when no pass token is stored.
		String token = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_PASS_TOKEN, "");
		return put(null, token, filePath, channelid, channelname, uid,
				username, name, time, address, coordinate, vSubType, vLength,
				transcode, delFileAfterUploaded);
	}

	/**
	 * 多图上传
	 */
	public String putMultiImage(ArrayList<String> pathList, String channelId,
			String channelName, String uId, String username, String name,
			String time, String address, String coordinate) {

		KLog.i(String
				.format("pathlist:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s",
						JSON.toJSONString(pathList), channelId, channelName,
						uId, username, name, time, address, coordinate));
		String token = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_PASS_TOKEN, "");
		return putMulti(null, token, pathList, channelId, channelName, uId,
				username, name, time, address, coordinate);
	}

	private String putMulti(final String key, final String token,
			ArrayList<String> pathList, String channelId, String channelName,
			String uId, String username, String name, String time,
			String address, String coordinate) {
		// A null or empty list returns "" and writes nothing; an empty key is the only failure
		// signal.
		if (pathList == null || pathList.size() == 0) {
			return "";
		}
		// The first image's file is what the record key is generated from.
		File file = new File(pathList.get(0));
		KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
				+ config.putThreshold);
		final String recordKey = config.keyGen.gen(key, file);
		saveMultiRecord(recordKey, pathList, channelId, channelName, uId,
				username, name, time, address, coordinate,
				String.valueOf(System.currentTimeMillis()));
		MultiImageUploader task = new MultiImageUploader(
				createUploadClient(null), config, key, token, recordKey);

		mMultiImageMap.put(recordKey, task);

		AsyncRun.run(task);
		return recordKey;
	}

	/**
	 * 发起专门用于uploadshoutkey的接口,不跟recordkey绑定
	 * 
	 * @param key
	 *            用于索引的key
	 * @param filePath
	 *            文件路径
	 * @param isVideo
	 *            是否是视频文件
	 * @param duration
	 *            文件时间
	 */
	public void putShoutKey(String filePath, String key, boolean isVideo,
			int duration, String channelId) {
		KLog.i(String.format("filepath:%s,key:%s,duration:%s,channelid:%s",
				filePath, key, duration, channelId));
		// No record or map entry is made; key goes straight to the uploader.
		AsyncRun.run(new ShoutKeyUploader(createUploadClient(null), filePath,
				key, isVideo, duration, channelId));
	}

	/**
	 * 上传基本文件
	 */
	public String putNormalFile(String filePath, String accessKey,
			String type, String token, boolean bTrancoding) {
		File file = new File(filePath);

		KLog.i("file.size :" + file.length() + "  config.putTHreshold: "
				+ config.putThreshold);
		// Normal-file uploads get a record but no map entry, so their progress is only visible
		// through the record.
		final String recordKey = config.keyGen.gen(null, file);
		saveNoramlFileRecord(recordKey, filePath, file.length(), accessKey,
				type, bTrancoding);
		// The token reaches only the Client; a null or empty token falls back to the stored pass
		// token.
		NormalResumeUploader task = new NormalResumeUploader(
				createUploadClient(token), config, file, recordKey);
		AsyncRun.run(task);

		return recordKey;
	}

	private void saveNoramlFileRecord(String recordKey, String filepath,
			long filesize, String accessKey, String type, boolean bTranscoding) {
		if (config.recorder == null) {
			KLog.d("saveRecord error");
			return;
		}
		KLog.i("recordKey: " + recordKey);
		NormalFileRecordBean mRecord = new NormalFileRecordBean();
		// Marks the record as a normal file, which the other record kinds do not use.
		mRecord.setRecordtype(UploadConstans.RECORDTYPE_NORMALLFILERECORD);
		mRecord.setFilepath(filepath);
		mRecord.setSize(filesize);
		mRecord.setOffset(0);
		mRecord.setAccessKey(accessKey);
		mRecord.setType(type);
		mRecord.setTranscode(bTranscoding);

		KLog.i(JSON.toJSONString(mRecord));
		config.recorder.set(recordKey, JSON.toJSONString(mRecord).getBytes());
	}

	/**
	 * 重新发起file的上传请求
	 * 
	 * @param recordKey
	 *            文件记录key
	 * @param token
	 *            token ,可以设成null,此时使用已保存的token
	 */
	public int restartNormalFile(String recordKey, String token) {
		KLog.d("recordkey: " + recordKey);
		// Returns -1 when no record exists, after deleting any leftover file. Returns 0 once an
		// uploader is queued for the stored file path.
		byte[] value = config.recorder.get(recordKey);
		if (value == null) {
			File staleRecordFile = new File(AppApplication.getApp().getFilesDir()
					+ "/GalnefenAndroid", recordKey);
			staleRecordFile.delete();
			KLog.d("return -1");
			return -1;
		} else {
			NormalFileRecordBean mRecord = JSON.parseObject(
					new String(value), NormalFileRecordBean.class);
			// A new uploader is made on each call, so two calls with the same key queue two
			// uploaders.
			NormalResumeUploader task = new NormalResumeUploader(
					createUploadClient(token), config, new File(
							mRecord.getFilepath()), recordKey);
			AsyncRun.run(task);
			KLog.d("return 0");
			return 0;
		}
	}

	/**
	 * Each host defaults to "" when unset. Both createUploadClient(null) and
	 * createUploadClient("") use the stored KEY_PASS_TOKEN.
	 */
	private Client createUploadClient(String token) {
		String upHost = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_FILE_UPLOAD_URL, "");
		String processHost = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_FILE_PROCESS_URL, "");
		String bakHost = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_FILEUPLOAD_BAK_URL, "");
		String passToken = token;
		if (TextUtils.isEmpty(token)) {
			passToken = SettingDao.getDao().getKeyValue(
					ConfigType.KEY_PASS_TOKEN, "");
		}
		Client baseClient = new Client("YOUR_APP_KEY", passToken, upHost,
				bakHost, processHost);
		return baseClient;
	}
}
