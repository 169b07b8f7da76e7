package org.hq.config;

/** A prop the game sells: its id, the pay point (fee_id) it is bought through, its price in yuan. */
public class GameProps {
    /**
     * id is the number buySuccess reports to the game.
     */
    public int id;
    private final String pntNum;
    private final float propsRMB;
    private final String propsName;
    private final String pointDesc;

    /**
     * propsRMB is in yuan. A prop at 6.5 is stored with a fee of 650 fen.
     */
    public GameProps(int id, String pntNum, float propsRMB, String propsName, String pointDesc) {
        this.id = id;
        this.pntNum = pntNum;
        this.propsRMB = propsRMB;
        this.propsName = propsName;
        this.pointDesc = pointDesc;
    }

    public String getPntNum() {
        return pntNum;
    }

    public float getPropsRMB() {
        return propsRMB;
    }

    public String getPropsName() {
        return propsName;
    }

    public String getPointDesc() {
        return pointDesc;
    }
}
