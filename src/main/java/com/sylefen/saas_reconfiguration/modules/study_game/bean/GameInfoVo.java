/*
 * A Serializable bean for one study game, with getters and setters and no checks. The user's own
 * standing and the top players are both GameUserVo, so one row layout can show either.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A study game of the game list, with the user's progress and the top players.
 */
public class GameInfoVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible;
     * changing it makes older copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String name;
    private String description;
    private int passCount; // passes the user has made
    /**
     * passCount and questCount are independent ints, and nothing here keeps passCount within
     * questCount.
     */
    private int questCount; // passes of the game
    /**
     * myRank is held apart from userRankList, so it can hold a place outside the top three.
     */
    private GameUserVo myRank;
    private List<GameUserVo> userRankList; // the top three

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    public int getQuestCount() {
        return questCount;
    }

    public void setQuestCount(int questCount) {
        this.questCount = questCount;
    }

    public GameUserVo getMyRank() {
        return myRank;
    }

    public void setMyRank(GameUserVo myRank) {
        this.myRank = myRank;
    }

    public List<GameUserVo> getUserRankList() {
        return userRankList;
    }

    public void setUserRankList(List<GameUserVo> userRankList) {
        this.userRankList = userRankList;
    }
}
