package com.renvorio.hth;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.standin.StandInServer;
import com.renvorio.hth.utils.SPUtil;

import org.junit.rules.ExternalResource;

/** Runs the stand-in server, with fresh data, around each test; signs users in as the app would hold them. */
public class StandIn extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start();
    }

    @Override
    protected void after() {
        StandInServer.stop();
    }

    /** Stores the user, signed in with a fresh token, as a previous session would have left it. */
    public UserData signIn(String userId) {
        String token = server.signIn(userId);
        UserData userData = RetrofitClient.getService().loadUserInfo(userId, token).blockingFirst().getData();
        SPUtil.saveboolean("not_first_in", true);
        MyApplication.getInstance().setUserData(userData);
        MyApplication.getInstance().setIsLogin(true);
        return userData;
    }
}
