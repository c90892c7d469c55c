/*
 * Drives the main menu with the arrow keys and fire and follows menuState. Entries are 1 to 5,
 * pages of the Instructions entry are 31 to 34, and the credits page is 41. The tests check that
 * the selection stops at both ends and that fire goes through the instruction pages back to the
 * menu. They also check that the instruction lines match the resource file and that the credits
 * scroll.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static unnamed.Phone.*;

import java.util.Scanner;

import org.junit.Test;

public class MenuTest {

    // from the main menu, the selection on the entry (1 Start ... 5 Exit)
    private static MenuScreen select(int entry) throws Exception {
        menu();
        MenuScreen menu = (MenuScreen) current();
        // Four presses of up reach entry 1 from any entry, because up stops at the first entry.
        press(UP, UP, UP, UP);
        for (int i = 1; i < entry; i++) {
            press(DOWN);
        }
        await("entry " + entry, () -> num(menu, "menuState") == entry);
        return menu;
    }

    private static void fire(MenuScreen menu, int page) throws Exception {
        press(FIRE);
        await("page " + page, () -> num(menu, "menuState") == page);
    }

    @Test
    public void upAndDownMoveOverTheFiveEntriesAndStopAtBothEnds() throws Exception {
        MenuScreen menu = select(5);
        // Down on entry 5 stays on 5, six presses of up end on 1, and the last down gives 2.
        press(DOWN, UP, UP, UP, UP, UP, UP, DOWN);
        await("Sound", () -> num(menu, "menuState") == 2);
    }

    @Test
    public void instructionsShowFourPagesInTurnThenTheMenu() throws Exception {
        MenuScreen menu = select(3);
        fire(menu, 31);
        int scroll = num(menu, "scrollY");
        await("the text scrolling", () -> num(menu, "scrollY") < scroll);
        String text = new Scanner(getClass().getResourceAsStream("/File.cg"), "UTF-8").useDelimiter("\\A").next();
        // The file's first character is dropped, and the rest, split at newlines, must equal the
        // menu's lines exactly.
        text = text.substring(1);
        assertArrayEquals(text.split("\n"), (String[]) get(menu, "lines"));
        // Each fire moves to the next page, from 31 through 34, and the fire after page 34 returns
        // to entry 3.
        fire(menu, 32);
        fire(menu, 33);
        fire(menu, 34);
        fire(menu, 3);
    }

    @Test
    public void creditsScrollAndFireReturnsToTheMenu() throws Exception {
        MenuScreen menu = select(4);
        fire(menu, 41);
        // creditsX starts at 176 or above, so it falls below 176 only once the credits move.
        await("the credits scrolling", () -> num(menu, "creditsX") < 176);
        fire(menu, 4);
    }
}
