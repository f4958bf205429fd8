/*
 * Process-wide mutable static lists of UserData: one for all users and one for signed-in users.
 */
package com.evvivo.lingyue.base;

import com.evvivo.lingyue.model.UserData;

import java.util.ArrayList;
import java.util.List;

public final class UserDataCache  {
    public static List<UserData> users=new ArrayList<>();
    public static List<UserData> signedInUsers =new ArrayList<>();

}
