/*
 * Adapts a download listener to one of three targets chosen by kind. Kind 0 counts down a latch on
 * every update, whatever the state. Kind 1 forwards the update and the latch to TotalTutorial. Any
 * other kind maps FAIL, ING, SUCCESS and START to the matching ShareCodeManager listener call and
 * ignores other states.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import download.CloudUploader;
import download.DownloadState;

import java.util.concurrent.CountDownLatch;

public final class TaskProgressCallback implements CloudUploader.DownloadListener{
    /**
     * Progress is current × 100 / total in long arithmetic, then cast to int. Example: 30 of 120
     * gives 25.
     */
    public final int kind;   public final Object target;@Override public final void onDownloadUpdate(String key,long current,long total,DownloadState state){switch(kind){case 0:((CountDownLatch)target).countDown();break;case 1:TotalTutorial.onDownloadResult((CountDownLatch)target,key,current,total,state);break;default:{ShareCodeManager.DownloadListener callback=(ShareCodeManager.DownloadListener)target;if(state==DownloadState.FAIL){callback.onDownloadFailed();}else if(state==DownloadState.ING){callback.onDownloadProgress((int)(current*100L/total));}else if(state==DownloadState.SUCCESS){callback.onDownloadSuccess();}else if(state==DownloadState.START){callback.onStart();}break;}}}
public TaskProgressCallback(Object x,int ki){kind=ki;target=x;}
}
