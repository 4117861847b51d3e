/*
 * Runs the plug-in end to end through host.runner and checks the printed transcript of player
 * messages, log lines and fired plug-in events. Scripts join players with permission lists, break
 * blocks with a count and an optional cancel flag, advance ticks, run commands, reload and quit.
 * Each run builds a fresh plug-in, so counts never carry over between runs, while files in the
 * test's temporary folder do.
 */
package valtevex.noxray;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import host.runner;

// Each test types lines into the stand-in server, which loads the plug-in from plugin.yml.
public class PluginTest{
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	String run(String... lines) throws Exception{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new runner(folder.getRoot(), new PrintStream(b, true)).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return b.toString();
	}
	
	String rapport(boolean suspected){
		return "to Admin: [NoXray] Steve suspected of using XRay: "+suspected;
	}
	
	@Test
	public void enableWritesConfigLoadsBlocksAndOnlinePlayers() throws Exception{
		// Steve joins before reload, so his false rapport after it shows that the re-enabled
		// plug-in picks up players who are already online.
		String out = run("join Admin noxray.rapport", "join Steve", "reload", "cmd Admin noxray rapport Steve");
		File config = new File(folder.getRoot(), "plugins/NoXray/config.yml");
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config.toPath()));
		// split gives one more piece than there are matches, hence the minus one.
		assertEquals(6, out.split("Adding block ").length-1);
		assertTrue(out.endsWith(rapport(false)+"\n"));
	}
	
	@Test
	public void countsConfiguredBlocksBelowMaxheightAndAlertsOverCap() throws Exception{
		// Only the first 8 diamonds count: the next break is cancelled and the third is one block
		// higher, so the total stays at 8, one short of the 9 that flag in the next run.
		String out = run("join Admin noxray.recieve noxray.rapport", "join Steve noxray.rapport",
				"break Steve DIAMOND_ORE 3 15 -40 8", "break Steve DIAMOND_ORE 3 15 -40 9 cancelled", "break Steve DIAMOND_ORE 3 16 -40 20", "break Steve STONE 3 5 -40 20",
				"tick 20", "cmd Admin noxray rapport Steve");
		assertTrue(out.contains(rapport(false)));
		out = run("join Admin noxray.recieve noxray.rapport", "join Steve noxray.rapport",
				"break Steve DIAMOND_ORE 3 15 -40 9", "tick 20", "cmd Admin noxray rapport Steve");
		assertTrue(out.contains("[INFO] Steve is suspected of using XRay in his search for DIAMOND_ORE.\n"
				+"to Admin: [NoXray] Steve is suspected of using XRay!\n"
				+"to Admin: [NoXray] He mined too much DIAMOND_ORE.\n"
				+"event XrayDetectEvent location=3,15,-40 material=DIAMOND_ORE player=Steve\n"));
		// Steve holds noxray.rapport but not noxray.recieve, so only Admin gets the alert.
		assertFalse(out.contains("to Steve: [NoXray] Steve is suspected"));
		assertTrue(out.contains(rapport(true)));
	}
	
	@Test
	public void rapportAndResetForOnlineAndOfflinePlayers() throws Exception{
		// The reset clears the 9 before the tick that would flag them; Ghost never joined, so both
		// commands find nothing.
		String out = run("join Admin noxray.rapport noxray.reset", "join Steve", "break Steve DIAMOND_ORE 0 5 0 9",
				"cmd Admin noxray reset Steve", "tick 20", "cmd Admin noxray rapport Steve",
				"cmd Admin noxray rapport Ghost", "cmd Admin noxray reset Ghost");
		assertTrue(out.contains("to Admin: [NoXray] You have reset stats for Steve\n"+rapport(false)+"\n"
				+"to Admin: [NoXray] No stats found for player Ghost.\n"
				+"to Admin: [NoXray] Nothing to reset for Ghost\n"));
	}
	
	@Test
	public void commandAnswersByPermissionAndArguments() throws Exception{
		// Mod lacks rapport and gives reset no player, so onCommand returns false and runner
		// prints the usage.
		String out = run("join Joe", "join Mod noxray.reset", "cmd Joe noxray reset Joe", "cmd Mod noxray rapport Joe",
				"cmd Mod noxray reset");
		assertTrue(out.contains("to Joe: Unknown command. Type \"/help\" for help.\n"
				+"to Mod: You don't have permission to do that.\n"
				+"to Mod: /noxray rapport|reset <player>\n"));
	}
	
	@Test
	public void leavingDropsCounts() throws Exception{
		// Rejoining starts Steve at zero, so the 9 mined before quitting no longer flag him.
		String out = run("join Admin noxray.rapport", "join Steve", "break Steve DIAMOND_ORE 0 5 0 9", "quit Steve",
				"cmd Admin noxray rapport Steve", "join Steve", "tick 20", "cmd Admin noxray rapport Steve");
		assertTrue(out.contains("to Admin: [NoXray] No stats found for player Steve.\n"+rapport(false)));
	}
	
	// Mined in the first slot, over the caps up to one window: suspected while that window, 2, 4, 6,
	// 12 or 24 slots of 150 s, still holds the slot, and no longer once it has left the 24 kept.
	@Test
	public void eachWindowSumsItsSlotsAndHistoryKeeps24() throws Exception{
		// Each case is blocks mined and window length in slots; {9, 2} asks at tick 3020, then at
		// 6020, once the slot has left the window.
		int[][] cases = {{9, 2}, {13, 4}, {17, 6}, {25, 12}, {41, 24}};
		for (int[] c : cases){
			String out = run("join Admin noxray.rapport", "join Steve", "break Steve DIAMOND_ORE 0 5 0 "+c[0],
					"tick "+(20+3000*(c[1]-1)), "cmd Admin noxray rapport Steve", "tick 3000", "cmd Admin noxray rapport Steve");
			assertTrue(out, out.endsWith(rapport(true)+"\n"+rapport(false)+"\n"));
		}
	}
}
