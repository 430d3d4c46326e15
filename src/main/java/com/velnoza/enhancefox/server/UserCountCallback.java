/*
 * Reads a bare integer from the response body into the UserManager singleton's remainingFreeTimes.
 * A transport failure, or a body that does not parse as an int, sets the count to 0. The HTTP
 * status is not checked, so an error reply's body is parsed the same way.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.manager.UserManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UserCountCallback implements Callback {

    @Override
    public final void onFailure(Call call, IOException e) {
        UserManager.getInstance().remainingFreeTimes = 0;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.body() == null) {
            return;
        }

        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return;
            }

            // For example, a body of "3" sets 3. Integer.parseInt does not trim, so "3\n" or a
            // JSON body throws, and the catch sets 0.
            int remainingFreeTimes = Integer.parseInt(responseBody.string());
            UserManager.getInstance().remainingFreeTimes = remainingFreeTimes;
        } catch (Exception e) {
            UserManager.getInstance().remainingFreeTimes = 0;
            e.printStackTrace();
        }
    }
}
