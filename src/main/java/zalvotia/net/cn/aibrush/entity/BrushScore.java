/*
 * Plain holder for one brushing result: a time string, three part scores, a total, and an icon
 * resource with tip text for display. Values are only stored and read through the accessors, and
 * nothing here derives the total from the three parts, so callers must set it themselves.
 */
package zalvotia.net.cn.aibrush.entity;

import android.support.annotation.IntegerRes;

public class BrushScore {
    
    /**
     * Kept as text, so any parsing or formatting is left to whoever sets or reads it.
     */
    private String brushTime; // 时间
    private int timeScore;  //时间得分
    private int strengthScore; //力度得分
    private int scopeScore; //范围得分
    private int totalScore; //总分
    /**
     * Annotated as an integer resource id, so it refers to an app resource and is not a score to
     * add up.
     */
    private @IntegerRes int scoreIc;
    private String scoreTips;


    public int getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(int timeScore) {
        this.timeScore = timeScore;
    }

    public int getStrengthScore() {
        return strengthScore;
    }

    public void setStrengthScore(int strengthScore) {
        this.strengthScore = strengthScore;
    }

    public int getScopeScore() {
        return scopeScore;
    }

    public void setScopeScore(int scopeScore) {
        this.scopeScore = scopeScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getScoreIc() {
        return scoreIc;
    }

    public void setScoreIc(int scoreIc) {
        this.scoreIc = scoreIc;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public String getBrushTime() {
        return brushTime;
    }

    public void setBrushTime(String brushTime) {
        this.brushTime = brushTime;
    }
}
