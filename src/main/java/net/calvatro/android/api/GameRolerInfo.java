/*
 * Plain record of a server and role, plus a static slot holding one shared current instance that
 * starts null. setCurrentGameRolerInfo stores the reference itself, so later setter calls on that
 * object are seen by getCurrentGameRolerInfo callers. GameDataManager.setRoleInfo turns these
 * fields into form parameters, with balance as its decimal string.
 */
package net.calvatro.android.api;

public class GameRolerInfo {
    private static GameRolerInfo current;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vip;
    /**
     * An int, unlike the string fields, so it reads 0 when never set.
     */
    private int balance;

    public static void setCurrentGameRolerInfo(GameRolerInfo rolerInfo) {
        current = rolerInfo;
    }

    public static GameRolerInfo getCurrentGameRolerInfo() {
        return current;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
