/*
 * Handles the OkHttp reply to a project file upload. A successful response whose JSON has
 * resultCode 100 and a non-empty fileUrl inside its data field stores that path and state 2 on the
 * task's StatusInfo, then passes the project to processProject. Other outcomes report
 * onUploadFailed. The target must be a ProjectUploadManager.UploadTaskCallback, since every path
 * casts to it.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.editor.StatusInfo;

import com.velnoza.enhancefox.model.Project;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ProjectUploadCallback implements Callback {
    public final ServerController.TaskCallback target;

    public ProjectUploadCallback(ServerController.TaskCallback task) {
        target = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure whose exception text contains "closed" ends here with no callback, so the task
        // gets neither success nor failure.
        if (e.toString().contains("closed")) {
            e.getMessage();
        } else {
            e.getMessage();
            ((ProjectUploadManager.UploadTaskCallback) target).onUploadFailed();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The response is closed here because its body is never read on this path.
            response.close();
            ((ProjectUploadManager.UploadTaskCallback) target).onUploadFailed();
            return;
        }
        // With a null body neither branch below runs and no callback fires.
        if (response.body() != null) {
            try {
                // string() reads and closes the body, so the body can be consumed only once.
                JSONObject json = new JSONObject(response.body().string());
                if (json.has("resultCode")) {
                    int resultCode = json.getInt("resultCode");
                    if (resultCode == 100 && json.has("data")) {
                        // data is read as a string and parsed again as JSON, so the expected shape
                        // is nested JSON text holding fileUrl.
                        String data = json.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject sub = new JSONObject(data);
                            if (sub.has("fileUrl")) {
                                String path = sub.getString("fileUrl");
                                if (!TextUtils.isEmpty(path)) {
                                    ProjectUploadManager.UploadTaskCallback task = (ProjectUploadManager.UploadTaskCallback) target;
                                    Project project = task.val$c;
                                    long projectId = project.id;
                                    StatusInfo status = task.val$d;
                                    status.path = path;
                                    status.state = 2;
                                    task.this$0.processProject(project, task.val$e);
                                    return;
                                }
                            }
                        }
                    }
                }
                ((ProjectUploadManager.UploadTaskCallback) target).onUploadFailed();
            } catch (Exception e2) {
                e2.printStackTrace();
                ((ProjectUploadManager.UploadTaskCallback) target).onUploadFailed();
            }
        }
    }
}
