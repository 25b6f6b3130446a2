/*
 * Connects native game code to AWS. Initialize builds one shared set of static clients from a
 * single Cognito credentials provider. Those clients upload byte buffers to S3, download S3
 * objects into a local directory, and invoke named Lambda functions with a parameter object built
 * from JSON. Each operation runs asynchronously and reports its outcome through a static
 * NativeMain callback instead of a return value. Initialize must run first, and SetFilePath must
 * run before TryDownload, because those methods read the static fields these calls set.
 */
package com.obsavik.util.aws;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.obsavik.util.HLLog;
import com.obsavik.util.NativeMain;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class AmazonManager
{
    /**
     * Shared by the Lambda factory and the S3 client, so both sign requests with the same Cognito
     * identity.
     */
    private static CognitoCachingCredentialsProvider s_credentialsProvider;
    private static TransferUtility s_transferUtility;
    private static LambdaInvokerFactory s_factory;
    /**
     * Local directory that TryDownload puts in front of each target name; only SetFilePath assigns
     * it.
     */
    private static String s_filePath;

    public static void Initialize(Context context)
    {
        HLLog.Log("AmazonManager::Initialize");

        // The provider is created first because the factory and the S3 client below both take it;
        // all three clients use the US East 1 region.
        try
        {
            // Create an instance of CognitoCachingCredentialsProvider
            s_credentialsProvider = new CognitoCachingCredentialsProvider(context, "us-east-1:00000000-0000-0000-0000-000000000000", Regions.US_EAST_1);

            // Create a factory to invoke Lambda functions
        	s_factory = LambdaInvokerFactory.builder()
        	    .context(context)
        	    .region(Regions.US_EAST_1)
        	    .credentialsProvider(s_credentialsProvider)
        	    .build();
            
            // Build TransferUtility
            s_transferUtility = TransferUtility.builder()
                    .s3Client(new AmazonS3Client(s_credentialsProvider))
                    .context(context.getApplicationContext())
                    .build();
        }
        catch(Exception e)
        {
        }
    }
    
    public static boolean HasIdentity()
    {
    	return true;
    }

    public static void Release()
    {
    }
    
    public static void SetFilePath(String szFilePath)
    {
    	s_filePath = szFilePath;
    }
    
    public static String GetFilePath()
    {
    	return s_filePath;
    }
    
    /**
     * Writes the bytes to a temporary file and starts an asynchronous S3 upload of it under key
     * szTargetFile, returning before the transfer ends. OnUploadFileReply gets true on completion
     * and false on a transfer error or on any setup exception, such as a null pFileData or a null
     * transfer utility.
     */
    public static void UploadFile(String szTargetFile, byte[] pFileData)
    {
    	HLLog.Log("AWS TryUpload file => " + szTargetFile);
        
        try
    	{
	        // A null directory makes createTempFile use the default temporary directory; the
	        // upload reads from a File, so the bytes must be on disk first.
	        File file = File.createTempFile("upload", "dat", null);
	        FileOutputStream fOut = new FileOutputStream(file);
	        fOut.write(pFileData);
	        fOut.close();
	    	
	        TransferObserver observer = s_transferUtility.upload(
	                "happymallstory",     /* The bucket to upload to */
	                szTargetFile,    /* The key for the uploaded object */
	                file        /* The file where the data to upload exists */
	        );
	    	
	    	// The listener owns the temporary file and deletes it on COMPLETED or on error; other
	    	// states such as IN_PROGRESS are only logged and send no reply.
	    	observer.setTransferListener(new TransferListener()
	    	{
				@Override
				public void onStateChanged(int id, TransferState state)
				{
					HLLog.Log("AWS onStateChanged " + id + "/" + state);
					if(TransferState.COMPLETED == state)
					{
						file.delete();
						NativeMain.OnUploadFileReply(true);
					}
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
				{
					HLLog.Log("AWS onProgressChanged " + bytesCurrent + "/" + bytesTotal);
				}

				@Override
				public void onError(int id, Exception ex)
				{
					HLLog.Log("AWS onError " + id + "/" + ex.getMessage());
					file.delete();
					NativeMain.OnUploadFileReply(false);
				}
	    	});
    	}
        catch(Exception e)
        {
        	HLLog.Log("Error UploadFile:" + e.getMessage());
        	NativeMain.OnUploadFileReply(false);
        }
    }
    
    /**
     * Starts an asynchronous download of key szSrcFile into s_filePath joined with szTargetFile;
     * for example "/data/cache" and "map.bin" give "/data/cache/map.bin". True is reported on
     * COMPLETED, false on error or on a setup exception.
     */
    public static void TryDownload(String szSrcFile, String szTargetFile)
    {
    	HLLog.Log("AWS TryDownload:" + szSrcFile + " => " + s_filePath + "/" + szTargetFile);
    	
        try
    	{
	        // If SetFilePath was never called, concatenation turns the null into the text "null",
	        // giving a relative path such as "null/map.bin".
	        File file = new File(s_filePath + "/" + szTargetFile);

	    	TransferObserver observer = s_transferUtility.download(
	    			"happymallstory",     /* The bucket to download from */
	    			szSrcFile,    /* The key for the downloaded object */
	    			file        /* The file to write the downloaded data to */
	        );
	    	
	    	observer.setTransferListener(new TransferListener()
	    	{
				@Override
				public void onStateChanged(int id, TransferState state)
				{
					HLLog.Log("AWS TryDownload onStateChanged " + id + "/" + state);
					if(TransferState.COMPLETED == state)
					{
						NativeMain.OnDownloadFileReply(true);
					}
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
				{
					HLLog.Log("AWS TryDownload onProgressChanged " + bytesCurrent + "/" + bytesTotal);
				}

				@Override
				public void onError(int id, Exception ex)
				{
					HLLog.Log("AWS TryDownload onError " + id + "/" + ex.getMessage());
					NativeMain.OnDownloadFileReply(false);
				}
	    	});
    	}
        catch(Exception e)
        {
        	HLLog.Log("Err TryDownload:" + e.getMessage());
        	NativeMain.OnDownloadFileReply(false);
        }
    }

    /**
     * Forwards to CallLambdaFunction and turns the listener result into OnLambdaCallback: status 0
     * with the result string on success, status 1 with null on failure. nFuncIndex is passed back
     * unchanged with each reply.
     */
    public static void CallLambda(final int nFuncIndex, final String szFunc, String szJson) {
        AmazonManager.CallLambdaFunction(
                szFunc,
                szJson,
                new AmazonManager.CallLambdaListener() {
                    @Override
                    public void onCallLambdaComplete(boolean succeed, String szResult) {
                        if (succeed) {
                            HLLog.Log("[CallLambda] success, result:" + szResult);
                            NativeMain.OnLambdaCallback(nFuncIndex, 0, szResult);
                        } else {
                            HLLog.Log("[CallLambda] fails");
                            NativeMain.OnLambdaCallback(nFuncIndex, 1, null);
                        }
                    }
                });
    }

    /**
     * Builds a LambdaParam from szJson, then runs the invocation on an AsyncTask and passes the
     * result to listener. Malformed JSON, or a key whose value has the wrong type, reports false
     * before any task starts. Otherwise succeed is true exactly when the Lambda call returns a
     * non-null string.
     */
    public static void CallLambdaFunction(final String szFunc, String szJson, final CallLambdaListener listener)
    {
        HLLog.Log("AmazonManager::CallLambda => " + szFunc + " Json => " + szJson);

        try {
            final LambdaParam param = new LambdaParam();

            // A null szJson sends a parameter with every field at its default (0, null or false);
            // each key missing from the object likewise leaves its field at the default.
            if (szJson != null) {
                JSONObject object = new JSONObject(szJson);

                if (object.has("id"))
                    param.setId(object.getInt("id"));

                if (object.has("model"))
                    param.setModel(object.getString("model"));

                if (object.has("delete"))
                    param.setDelete(object.getInt("delete"));

                if (object.has("support_id"))
                    param.setSupport_id(object.getInt("support_id"));

                if (object.has("target_id"))
                    param.setTarget_id(object.getInt("target_id"));

                if (object.has("follower"))
                    param.setFollower(object.getInt("follower"));

                if (object.has("lang"))
                    param.setLang(object.getInt("lang"));

                if (object.has("appeal"))
                    param.setAppeal(object.getInt("appeal"));

                if (object.has("name"))
                    param.setName(object.getString("name"));

                if (object.has("avatar"))
                    param.setAvatar(object.getInt("avatar"));

                if (object.has("lv"))
                    param.setLv(object.getInt("lv"));

                if (object.has("duration"))
                    param.setDuration(object.getInt("duration"));

                if (object.has("coin"))
                    param.setCoin(object.getInt("coin"));

                if (object.has("dtime"))
                    param.setDtime(object.getInt("dtime"));

                if (object.has("receipt"))
                    param.setReceipt(object.getString("receipt"));

                if (object.has("signature"))
                    param.setSignature(object.getString("signature"));

                if (object.has("gameid"))
                    param.setGameid(object.getString("gameid"));

                if (object.has("allow_duplicate"))
                    param.setAllowDuplicate(object.getBoolean("allow_duplicate"));

                if (object.has("remove_ad"))
                    param.setRemoveAd(object.getInt("remove_ad"));

                if (object.has("diamond"))
                    param.setDiamond(object.getInt("diamond"));
            }

            // doInBackground runs the blocking invoker call on a worker thread, and onPostExecute
            // runs on the main thread with its return value.
            new AsyncTask<LambdaParam, Void, String>() {
                @Override
                protected String doInBackground(LambdaParam... params) {
                    try {
                        // A new proxy is built from the shared factory on each call; each of its
                        // methods sends its argument to the Lambda function of the same name.
                        final LambdaInvoker invoker = s_factory.build(LambdaInvoker.class);

                        // Maps the name to the matching LambdaInvoker method, e.g. "hms_get_user"
                        // calls invoker.hms_get_user(param). A name not listed falls through to
                        // the error log below and yields null, which the caller sees as failure.
                        switch (szFunc) {
                            case "hms_new_id":
                                return invoker.hms_new_id(params[0]);
                            case "hms_write_user":
                                return invoker.hms_write_user(params[0]);
                            case "hms_write_tour":
                                return invoker.hms_write_tour(params[0]);
                            case "hms_get_user":
                                return invoker.hms_get_user(params[0]);
                            case "hms_get_followlist":
                                return invoker.hms_get_followlist(params[0]);
                            case "hms_follow":
                                return invoker.hms_follow(params[0]);
                            case "hms_get_tours":
                                return invoker.hms_get_tours(params[0]);
                            case "hms_exists_tour":
                                return invoker.hms_exists_tour(params[0]);
                            case "hms_get_ranking":
                                return invoker.hms_get_ranking(params[0]);
                            case "hms_tip":
                                return invoker.hms_tip(params[0]);
                            case "hms_fetch_tips":
                                return invoker.hms_fetch_tips(params[0]);
                            case "hms_fetch_support":
                                return invoker.hms_fetch_support(params[0]);
                            case "hms_claimed_support":
                                return invoker.hms_claimed_support(params[0]);
                            case "hl_gp_iap_verify":
                                return invoker.hl_gp_iap_verify(params[0]);
                            case "hl_gp_iap_ping":
                                return invoker.hl_gp_iap_ping(params[0]);
                        }
                    } catch (final Exception e) {
                        // Any invocation error, including a null factory when Initialize did not
                        // complete, is logged and becomes a null result.
                        HLLog.Error("Error calling lambda \"" + szFunc + "\" - \n" + e);
                        return null;
                    }

                    HLLog.Error("Unknown error");
                    return null;
                }

                @Override
                protected void onPostExecute(String szResult) {
                    HLLog.Log("[" + szFunc + "] result:" + szResult);

                    // Success is judged only by a non-null result, so a null returned by the
                    // function itself also counts as failure.
                    if (listener != null)
                        listener.onCallLambdaComplete(szResult != null, szResult);
                }
            }.execute(param);

        } catch (Exception e) {
            // Reached for JSON errors before the task starts; the listener is then called on the
            // caller's thread before this method returns.
            HLLog.Log("Error occurred:" + e.getMessage());
            if (listener != null)
                listener.onCallLambdaComplete(false, null);
        }
    }

    /**
     * succeed is true exactly when result is non-null.
     */
    public interface CallLambdaListener {
        void onCallLambdaComplete(boolean succeed, String result);
    }
}
