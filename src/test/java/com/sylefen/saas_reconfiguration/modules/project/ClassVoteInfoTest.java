/*
 * Opens a class vote's detail with classId 501 and subjectId 1101, the same extras the vote list
 * uses. It checks three cases: the choices are shown and a vote can be cast, a detail with no
 * creator still lists its choices, and a detail that can't be read shows a failure toast. Canned
 * answers replace the normal detail response for one test, and tearDown clears them so they don't
 * reach the next test.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassVoteInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A class vote's detail, opened as the vote list and the notice router open it (classId, subjectId). */
@RunWith(RobolectricTestRunner.class)
public class ClassVoteInfoTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity open() throws Exception {
        Activity a = AppRunner.start(new Intent(AppRunner.app(), ClassVoteInfoActivity.class)
                .putExtra("classId", 501L).putExtra("subjectId", 1101L));
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void openVoteShowsItsChoicesAndSendsTheVote() throws Exception {
        Activity vote = open();
        for (String text : new String[] {"Li Lei", "Behind the lift", "At the end of the hall"}) {
            assertTrue(text + " in " + AppRunner.texts(vote), AppRunner.shows(vote, text));
        }
        BackendStandIn.clearRequests();
        // The choice is tapped before "Vote", because the vote sends whichever option is selected
        // at that moment.
        AppRunner.clickText(vote, "At the end of the hall");
        AppRunner.clickText(vote, "Vote");
        AppRunner.settle(1000);
        // The vote goes out through the exam submit endpoint; the chosen row must map to option id
        // 602, and the body must carry voteSubject.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r ->
                r.contains("/front/exam/submitExamWithQuestionsV2") && r.contains("\"optionIds\":[602]") && r.contains("voteSubject")));
        // the results are fetched and shown read-only
        assertTrue(AppRunner.texts(vote).toString(), AppRunner.shows(vote, "6票") && AppRunner.shows(vote, "60%"));
    }

    @Test
    public void voteWithoutItsCreatorStillShowsItsChoices() throws Exception {
        // This detail has objId 0 and no creator fields, and the choices must still come from
        // their own request.
        BackendStandIn.answer("/front/classQna/questionDetail", "{\"flag\":true,\"result\":{\"subjectId\":1101,"
                + "\"title\":\"How do we count stock?\",\"createDate\":1702356356679,\"countOfComments\":\"1\","
                + "\"objId\":0,\"objStage\":0,\"finishFlag\":false}}");
        Activity vote = open();
        assertTrue(AppRunner.texts(vote).toString(), AppRunner.shows(vote, "At the end of the hall"));
    }

    @Test
    public void unreadableVoteSaysSo() throws Exception {
        // Here result is a string instead of an object, and the screen must fall back to the
        // failure toast asserted below.
        BackendStandIn.answer("/front/classQna/questionDetail", "{\"flag\":true,\"result\":\"\"}");
        open();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
