/*
 * Checks the scope's loads against a service filled in before each test. Each load returns true
 * when started. Its answer arrives only once the main looper runs, Unity then gets one status
 * message, and the scope keeps the loaded data for its getters. The tests also check that a score
 * load blocks another until it answers or a new connection starts, that a failed load keeps the
 * last good result, and that a replaced buffer is closed.
 */
package com.lorsarel.gpg.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoadsTest extends UnityPart {
    @Before
    public void holdServiceData() {
        service.games.add(new Game("game-1"));
        service.games.add(new Game("game-2"));
        service.achievements.add(new Achievement("ach-1", "First"));
        service.achievements.add(new Achievement("ach-2", "Second"));
        service.leaderboards.add(new Leaderboard("lb-1"));
        service.leaderboards.add(new Leaderboard("lb-2"));
        List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
        for (int i = 1; i <= 5; i++) {
            // Scores run p1 = 99 down to p5 = 95, so the list is best first, as the service
            // expects.
            scores.add(new LeaderboardScore("p" + i, 100 - i));
            service.invitablePlayers.add(new Player("p" + i));
        }
        service.scores.put("lb-1", scores);
        // The current player sits at index 3, which is what centres the player-centered load
        // below.
        service.currentPlayerId = "p4";
        // Drops the onConnected message left by the base setup, so each test sees only its own
        // messages.
        unity();
    }

    private String scoreHolders() {
        LeaderboardScoreBuffer data = scope.getLeaderboardScoresData();
        String holders = "";
        // Joins the holder ids in order, so three scores read as "p1p2p3".
        for (int i = 0; i < data.getCount(); i++) {
            holders += data.get(i).getScoreHolderId();
        }
        return holders;
    }

    @Test
    public void loadsTheGame() {
        assertTrue(scope.loadGame());
        idle();
        assertEquals("Gpg.onGamesLoaded(0)\n", unity());
        assertEquals(2, scope.getGames().getCount());
        assertEquals("game-2", scope.getGames().get(1).getApplicationId());
    }

    @Test
    public void loadsAchievements() {
        assertTrue(scope.loadAchievements());
        idle();
        assertEquals("Gpg.onAchievementsLoaded(0)\n", unity());
        assertEquals(2, scope.getAchievements().getCount());
        assertEquals("Second", scope.getAchievements().get(1).getName());
    }

    @Test
    public void loadsLeaderboards() {
        assertTrue(scope.loadLeaderboardMetadata());
        idle();
        assertEquals("Gpg.onLeaderboardMetadataLoaded(0)\n", unity());
        assertEquals(2, scope.getLeaderboards().getCount());
        assertEquals("lb-2", scope.getLeaderboards().get(1).getLeaderboardId());
    }

    @Test
    public void loadsTopThenPlayerCenteredScores() {
        // Top scores with maxResults 3 give the first three entries of lb-1.
        assertTrue(scope.loadTopScores("lb-1", 1, 0, 3));
        idle();
        assertEquals("Gpg.onLeaderboardScoresLoaded(0)\n", unity());
        assertEquals("p1p2p3", scoreHolders());
        assertEquals("lb-1", scope.getLeaderboardScoresSource().getLeaderboardId());
        LeaderboardScoreBuffer topScores = scope.getLeaderboardScoresData();

        // Player-centered with maxResults 3: p4 is at index 3, so start = max(0, min(3 - 1, 5 -
        // 3)) = 2, which yields p3p4p5.
        assertTrue(scope.loadPlayerCenteredScores("lb-1", 2, 1, 3));
        idle();
        assertEquals("Gpg.onLeaderboardScoresLoaded(0)\n", unity());
        assertEquals("p3p4p5", scoreHolders());
        // The earlier buffer now counts 0: the scope closed it when the new result replaced it.
        assertEquals(0, topScores.getCount());
        // Span 2 and collection 1 are the arguments of the last call, kept by the scope; the stub
        // itself ignores them.
        assertEquals(2, scope.getLeaderboardScoresSpan());
        assertEquals(1, scope.getLeaderboardScoresCollection());
    }

    @Test
    public void loadsInvitablePlayersPageByPage() {
        // Page size 2 gives p1 and p2; the next page continues at p3.
        assertTrue(scope.loadInvitablePlayers(2, false));
        idle();
        assertEquals("Gpg.onInvitablePlayersLoaded(0)\n", unity());
        assertEquals("p2", scope.getInvitablePlayers().get(1).getPlayerId());
        PlayerBuffer firstPage = scope.getInvitablePlayers();

        assertTrue(scope.loadMoreInvitablePlayers(2));
        idle();
        assertEquals("Gpg.onMoreInvitablePlayersLoaded(0)\n", unity());
        assertEquals(2, scope.getInvitablePlayers().getCount());
        assertEquals("p3", scope.getInvitablePlayers().get(0).getPlayerId());
        assertEquals(0, firstPage.getCount()); // the replaced page is released
    }

    @Test
    public void loadsScoresOneAtATime() {
        assertTrue(scope.loadTopScores("lb-1", 0, 0, 2));
        // While the first score load has not answered, both kinds of score load return false and
        // start nothing.
        assertFalse(scope.loadPlayerCenteredScores("lb-1", 1, 1, 2));
        assertFalse(scope.loadTopScores("lb-1", 1, 1, 2));
        idle();
        assertEquals("Gpg.onLeaderboardScoresLoaded(0)\n", unity());
        // Span 0 belongs to the first call, which confirms the two refused calls changed nothing.
        assertEquals(0, scope.getLeaderboardScoresSpan());
    }

    @Test
    public void failedScoreLoadFreesTheFlagAndKeepsTheLastSuccess() {
        assertTrue(scope.loadTopScores("lb-1", 1, 1, 2));
        idle();
        // The unknown board still starts, returning true, but answers with status 1. That answer
        // clears the flag while the data from the earlier success stays.
        assertTrue(scope.loadTopScores("no-such-board", 2, 0, 5));
        idle();
        assertEquals("Gpg.onLeaderboardScoresLoaded(0)\nGpg.onLeaderboardScoresLoaded(1)\n",
                unity());
        assertEquals("p1p2", scoreHolders());
        assertEquals("lb-1", scope.getLeaderboardScoresSource().getLeaderboardId());
        assertEquals(1, scope.getLeaderboardScoresSpan());
        assertEquals(1, scope.getLeaderboardScoresCollection());
        // True here shows that the failed answer freed the flag.
        assertTrue(scope.loadPlayerCenteredScores("lb-1", 0, 0, 2));
    }

    @Test
    public void newConnectFreesTheFlagOfALoadCutOff() {
        assertTrue(scope.loadTopScores("lb-1", 0, 0, 2));
        // Disconnecting bumps the stub's connection count, so the pending score answer is dropped
        // and never clears the flag itself.
        scope.disconnect();
        scope.connect();
        idle();
        // Only onConnected arrives, which proves the cut-off load never answered.
        assertEquals("Gpg.onConnected(0)\n", unity());
        // The new connection alone has freed the flag for this call.
        assertTrue(scope.loadTopScores("lb-1", 0, 0, 2));
    }
}
