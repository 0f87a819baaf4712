/*
 * A LiteOrm table row that links a user, a game and a pass. Rows are built with the three-argument
 * constructor and cannot be changed afterwards, because the class has getters but no setters.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import java.io.Serializable;

/**
 * Which game a user played a pass in; queried by the columns _userId and _passId.
 */
@Table("game_record")
public class GameRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns id on insert, so the constructors leave it unset.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    /**
     * Queries use these field names as columns, so renaming a field breaks them.
     */
    private String _userId;
    private String _gameId;
    private String _passId;

    /**
     * The empty constructor lets the ORM create instances when it reads rows.
     */
    public GameRecord() {
    }

    public GameRecord(String userId, String gameId, String passId) {
        this._userId = userId;
        this._gameId = gameId;
        this._passId = passId;
    }

    public String getUserId() {
        return _userId;
    }

    public String getGameId() {
        return _gameId;
    }

    public String getPassId() {
        return _passId;
    }
}
