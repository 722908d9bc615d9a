/*
 * Mutable holder for one order request: the product sku, the caller's order id and custom data, a
 * description, and the server and role making it. Every field starts null and has a plain getter
 * and setter, and nothing here checks or copies values. Its fields line up with the parameters
 * GameDataManager.submitOrder posts to the order action.
 */
package net.calvatro.android.api;

public class BoltfishmentInfo {
    private String sku;
    private String cpOrderId;
    private String customInfo;
    private String desc;
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * Kept as a string, like the other role fields, so any grade format passes through as given.
     */
    private String roleGrade;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getRoleGrade() {
        return roleGrade;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }
}
