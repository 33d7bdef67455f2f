/*
 * Tests of ScanMode's jobs through the stand-in server, which loads the plugin from plugin.yml,
 * passes joins and quits through the listener registration and routes the commands.
 */
package net.torsanex.plugins.scanmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.StandInServer;
import org.bukkit.entity.StandInPlayer;
import org.junit.jupiter.api.Test;

class ScanModeTest
{
    private static final String GREEN = ChatColor.GREEN.toString();
    private static final String RED = ChatColor.RED.toString();
    private static final String NONE = RED + "There are currently no players in Scan Mode.";

    private final StandInServer server;
    private final StandInPlayer alice;

    /**
     * JUnit makes a new instance for each test by default, so each test starts a fresh server
     * where alice is the first join and holds the use and exempt permissions.
     */
    ScanModeTest() throws Exception
    {
        server = new StandInServer();
        alice = server.join("alice", "scanmode.use", "scanmode.exempt");
    }

    private static String last(List<String> messages)
    {
        return messages.get(messages.size() - 1);
    }

    private void assertAt(StandInPlayer target)
    {
        assertEquals(target.getLocation(), alice.getLocation());
    }

    @Test
    void enableLeavesExemptPlayersOut() throws Exception
    {
        server.join("bob", "scanmode.exempt");
        StandInPlayer carol = server.join("carol");
        // The reload enables a new plugin instance while bob and carol are already online, so it
        // learns of them from the online players rather than from join events; the first target
        // must still skip exempt bob.
        server.reload();
        server.run("alice /scanmode");
        assertAt(carol);
    }

    @Test
    void joinMakesNewcomersScannableAndHidesScannersFromThem() throws Exception
    {
        server.join("bob");
        // alice starts on bob; carol and dave join afterwards, so they reach the plugin only
        // through its join listener.
        server.run("alice /scanmode");
        StandInPlayer carol = server.join("carol");
        StandInPlayer dave = server.join("dave", "scanmode.showhidden");
        assertFalse(carol.canSee(alice));
        assertTrue(dave.canSee(alice));
        // From bob the next target is carol, so a newcomer is placed after the players already
        // listed.
        server.run("alice /scanmode next");
        assertAt(carol);
    }

    @Test
    void quitEndsScanModeAndDropsTheTarget() throws Exception
    {
        server.join("bob");
        StandInPlayer carol = server.join("carol");
        server.run("alice /scanmode");
        // alice lands on bob when enabling and on carol after next; once bob quits, next wraps
        // round to carol as the only target left.
        server.run("alice /scanmode next");
        server.quit("bob");
        server.run("alice /scanmode next");
        assertAt(carol);
        server.quit("carol");
        server.run("alice /scanmode next");
        assertEquals(RED + "There are no scannable players online.", last(alice.messages));

        StandInPlayer dave = server.join("dave");
        // dave joined while alice was scanning, so he had her hidden; her quit must show her to
        // him again and drop her from the list.
        server.quit("alice");
        assertTrue(dave.canSee(alice));
        server.run("console /scanmode list");
        assertEquals(List.of(NONE), server.consoleMessages);
    }

    @Test
    void toggleHidesTeleportsAndShowsAgain() throws Exception
    {
        server.run("alice /scanmode");
        // alice is exempt, so alone she finds no one, and the failed enable leaves her out of Scan
        // Mode, as the reply to p shows.
        assertEquals(RED + "There are no scannable players online.", last(alice.messages));
        server.run("alice /scanmode p");
        assertEquals(RED + "You are not in Scan Mode.", last(alice.messages));

        StandInPlayer bob = server.join("bob");
        StandInPlayer carol = server.join("carol", "scanmode.showhidden");
        server.run("alice /scanmode");
        assertEquals(GREEN + "Scan Mode has been enabled.", last(alice.messages));
        assertAt(bob);
        assertFalse(bob.canSee(alice));
        assertTrue(carol.canSee(alice));
        server.run("alice /scanmode");
        assertEquals(GREEN + "Scan Mode has been disabled.", last(alice.messages));
        assertTrue(bob.canSee(alice));
    }

    @Test
    void nextAndPreviousWrapAtBothEnds() throws Exception
    {
        StandInPlayer bob = server.join("bob");
        StandInPlayer carol = server.join("carol");
        StandInPlayer dave = server.join("dave");
        server.run("alice /scanmode");
        // With bob, carol and dave in join order and alice starting on bob, previous wraps back to
        // dave and n wraps forward to bob; n and p are short forms of next and previous.
        server.run("alice /scanmode previous");
        assertAt(dave);
        server.run("alice /scanmode n");
        assertAt(bob);
        server.run("alice /scanmode next");
        assertAt(carol);
        server.run("alice /scanmode p");
        assertAt(bob);
        server.run("alice /scanmode p");
        server.quit("bob");
        server.quit("carol");
        // The p before the quits moved alice from bob back to dave; with only dave left, p keeps
        // her on him.
        server.run("alice /scanmode p");
        assertAt(dave);
    }

    @Test
    void listNamesThePlayersInScanMode() throws Exception
    {
        // This first call sends the NONE message, which stays at the start of consoleMessages.
        server.run("console /scanmode list");
        server.join("bob", "scanmode.use");
        server.run("alice /scanmode");
        server.run("bob /scanmode");
        server.run("console /scanmode list");
        String header = GREEN + ChatColor.BOLD + "Players in Scan Mode: ";
        // The expected reply is a bold header and then one line per name, here alice then bob, the
        // order in which they enabled.
        assertEquals(List.of(NONE, header, GREEN + "alice", GREEN + "bob"), server.consoleMessages);
    }

    @Test
    void reloadNeedsItsPermissionAndRebuildsListAndHiding() throws Exception
    {
        StandInPlayer bob = server.join("bob");
        StandInPlayer carol = server.join("carol", "scanmode.use", "scanmode.reload", "scanmode.exempt");
        StandInPlayer dave = server.join("dave");
        server.run("alice /scanmode");
        // After the server reload only carol enables on the new instance; alice's Scan Mode was
        // set on the old one.
        server.reload();
        server.run("carol /scanmode");
        server.run("alice /scanmode reload");
        // alice holds scanmode.use but not scanmode.reload.
        assertEquals(RED + "You are not permitted to use this command.", last(alice.messages));

        server.run("carol /scanmode reload");
        assertEquals(GREEN + "ScanMode reloaded.", last(carol.messages));
        // After the reload command rebuilds the hiding, bob sees alice again while carol stays
        // hidden, so only scanners known to the current instance are hidden.
        assertTrue(bob.canSee(alice));
        assertFalse(bob.canSee(carol));
        server.quit("bob");
        // bob's quit reaches only the new instance's listener, and carol's next then lands on
        // dave.
        server.run("carol /scanmode next");
        assertEquals(dave.getLocation(), carol.getLocation());
    }

    @Test
    void helpAndUnknownArgumentsShowTheHelpPage() throws Exception
    {
        server.run("alice /scanmode help");
        server.run("alice /scanmode foo");
        // The help page is seven lines starting with the bold title, so the unknown argument foo
        // must give the same seven lines as help, at indexes 7 to 13.
        assertEquals(GREEN + ChatColor.BOLD + "ScanMode Help", alice.messages.get(7));
        assertEquals(alice.messages.subList(0, 7), alice.messages.subList(7, 14));
    }

    @Test
    void refusesWithoutPermissionAndTheConsoleOutsideTheGame() throws Exception
    {
        StandInPlayer bob = server.join("bob");
        server.run("bob /scanmode list");
        // bob lacks scanmode.use, so even list is refused, with one message and nothing else.
        assertEquals(List.of(RED + "You are not permitted to use this command."), bob.messages);
        server.run("console /scanmode");
        server.run("console /scanmode n");
        String inGame = RED + "This command can only be executed in-game.";
        assertEquals(List.of(inGame, inGame), server.consoleMessages);
    }
}
