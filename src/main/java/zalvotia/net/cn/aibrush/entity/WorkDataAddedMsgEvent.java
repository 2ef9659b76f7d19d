/*
 * Carries one flag fixed at construction and read back through isAdded.
 */
package zalvotia.net.cn.aibrush.entity;

public class WorkDataAddedMsgEvent {
    private boolean isAdded;
    public WorkDataAddedMsgEvent(boolean isAdded){
        this.isAdded=isAdded;
    }

    public boolean isAdded() {
        return isAdded;
    }
}
