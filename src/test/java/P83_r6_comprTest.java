/*
 * Drives one running sketch from JUnit. Checks run on the animation thread through a queue:
 * onFrame adds a FutureTask and blocks, and Hook runs every queued task right after the sketch's
 * draw(). Key and mouse input goes through postEvent, so the sketch's own handlers see it. The
 * tests share the sketch and run in @Order, so each one leaves or resets the controls the next one
 * needs. Tests 1–14 act through the screen, while tests 20–25 call the sketch's classes directly
 * inside a single frame.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * The jobs of ../shared/JOBS.md, one test each, driven through the sketch's own key and mouse
 * handlers as main starts it; then the rules those jobs rest on. One sketch runs for the whole
 * class under Xvfb, and each test sets the controls it needs. Screen coordinates are the window's.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class P83_r6_comprTest {
  static final int LEFT = PApplet.LEFT, RIGHT = PApplet.RIGHT;
  static final int SIM_BG = 0x0A0A0A;
  /**
   * The only link between the JUnit thread and the animation thread. It is unbounded, so add never
   * blocks.
   */
  static final BlockingQueue<FutureTask<?>> tasks = new LinkedBlockingQueue<>();
  /**
   * Shared by every test, so state such as slider positions carries from one test into the next.
   */
  static P83_r6_compr s;

  /** Runs the checks queued before this frame on the animation thread, after its draw(). */
  public static class Hook {
    public void draw() {
      // drainTo takes a snapshot, so a task queued while this batch runs waits for the following
      // frame.
      List<FutureTask<?>> batch = new ArrayList<>();
      tasks.drainTo(batch);
      // FutureTask.run stores any exception instead of throwing it, so a failing check never
      // breaks draw(); the failure comes out of get() in onFrame.
      batch.forEach(FutureTask::run);
    }
  }

  @BeforeAll
  static void start() throws Exception {
    s = new P83_r6_compr();
    // The hook is registered before runSketch, so it is in place for the very first draw().
    s.registerMethod("draw", new Hook());
    PApplet.runSketch(new String[] {"P83_r6_compr"}, s);
    // Each of the two no-op tasks runs only after a draw(), so setup and a first drawn frame are
    // done before any test starts.
    frames(2);
  }

  static <T> T onFrame(Callable<T> call) throws Exception {
    FutureTask<T> t = new FutureTask<>(call);
    tasks.add(t);
    try {
      // While the sketch is paused, no draw() runs and this times out after 60 s. The credits and
      // standby tests therefore read fields directly while paused.
      return t.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      // JUnit assertion failures are Errors; unwrapping them makes a check that fails inside a
      // frame report as the test's own failure.
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw e;
    }
  }

  static void frames(int n) throws Exception {
    // Each no-op task costs one draw(), so frames(n) waits at least n frames.
    for (int i = 0; i < n; i++) onFrame(() -> null);
  }

  static void until(int maxFrames, Callable<Boolean> condition) throws Exception {
    // The condition is evaluated once per frame on the animation thread; until(200, c) gives up
    // after 200 draws.
    for (int i = 0; i < maxFrames; i++) if (onFrame(condition)) return;
    fail("not reached in " + maxFrames + " frames");
  }

  static void untilPaused() throws Exception {
    // Uses a wall-clock deadline polled every 200 ms, because onFrame would hang once drawing
    // stops. The 200 s limit exceeds the sketch's 120 s idle time used by the standby test.
    long end = System.currentTimeMillis() + 200_000;
    while (s.isLooping() && System.currentTimeMillis() < end) Thread.sleep(200);
    assertFalse(s.isLooping(), "drawing should have stopped");
  }

  static void keys(char k, int times) throws Exception {
    for (int i = 0; i < times; i++) {
      // The key is passed as both key and keyCode, with no modifiers and no auto-repeat.
      s.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, k, k, false));
      s.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.RELEASE, 0, k, k, false));
    }
    // Waiting for frames only while looping avoids the onFrame timeout when input arrives during a
    // pause.
    if (s.isLooping()) frames(2);
  }

  static void mouse(int action, int x, int y, int button) {
    // Click count 1; a MOVE passes button 0.
    s.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, button, 1));
  }

  /** A press held for two frames, so that draw() sees it, then the release. */
  static void click(int x, int y, int button) throws Exception {
    mouse(MouseEvent.PRESS, x, y, button);
    frames(2);
    mouse(MouseEvent.RELEASE, x, y, button);
    frames(2);
  }

  static int pixel(int x, int y) throws Exception {
    return onFrame(() -> {
      s.loadPixels();
      // Row-major index with alpha masked off: (420, 260) reads pixels[260 * 945 + 420] =
      // pixels[246120] in the 945-wide window.
      return s.pixels[y * s.width + x] & 0xFFFFFF;
    });
  }

  /** True when each channel of c lies within 40 of rgb's. */
  static boolean near(int c, int rgb) {
    // Shifts 0, 8 and 16 cover blue, green and red; alpha is never compared.
    for (int shift = 0; shift <= 16; shift += 8)
      if (Math.abs((c >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 40) return false;
    return true;
  }

  /** True when every channel of the real screen is light at this point of the window. */
  static boolean lightOnScreen(int x, int y) throws Exception {
    // Reads the window position by reflection, so no window class is needed at compile time.
    Object window = s.getSurface().getNative();
    int wx = (Integer) window.getClass().getMethod("getX").invoke(window);
    int wy = (Integer) window.getClass().getMethod("getY").invoke(window);
    // Robot samples the real screen, which still shows the last frame after draw() stops, unlike
    // pixels fetched through onFrame.
    int c = new java.awt.Robot().getPixelColor(wx + x, wy + y).getRGB();
    // Each channel must exceed 0xD0 (208).
    return (c >> 16 & 0xFF) > 0xD0 && (c >> 8 & 0xFF) > 0xD0 && (c & 0xFF) > 0xD0;
  }

  /** Sets a dimmer (y 370 intensity, 420 FEM) to spos, clamped to 0..150, by a drag on it. */
  static void dimmer(int y, int spos) throws Exception {
    // Presses at x = 110, which is spos 75 on a track that starts at x = 35, then drags to 35 +
    // spos; spos 15 ends at x = 50.
    mouse(MouseEvent.PRESS, 110, y, LEFT);
    frames(2);
    mouse(MouseEvent.DRAG, 35 + spos, y, LEFT);
    frames(2);
    mouse(MouseEvent.RELEASE, 35 + spos, y, LEFT);
    frames(2);
  }

  /** The nine pixels around (x, y). */
  static IntStream around(int x, int y) throws Exception {
    return IntStream.of(onFrame(() -> {
      s.loadPixels();
      int[] p = new int[9];
      // n / 3 - 1 and n % 3 - 1 give offsets of -1..1: n = 0 is (x-1, y-1), n = 4 is (x, y) and n
      // = 8 is (x+1, y+1).
      for (int n = 0; n < 9; n++) p[n] = s.pixels[(y + n / 3 - 1) * s.width + x + n % 3 - 1];
      return p;
    })).map(c -> c & 0xFFFFFF);
  }

  /** True when every pixel around (x, y) has the colour rgb. */
  static boolean all(int x, int y, int rgb) throws Exception {
    return around(x, y).allMatch(c -> c == rgb);
  }

  @Test
  @Order(1)
  void startOpensTheWholeScene() throws Exception {
    assertEquals(945, s.width);
    assertEquals(710, s.height);
    assertEquals("Efeito Fotoelétrico", s.title);
    assertEquals(0x969696, pixel(420, 260), "emitter ring");
    assertEquals(0x3232C8, pixel(52, 485), "photon-mode button");
    assertEquals(SIM_BG, pixel(295, 520), "3D panel cleared");
    // Reads the orbit parameter T, then compares it after two frames.
    float t = onFrame(() -> s.eelectron.T);
    frames(2);
    assertNotEquals(t, onFrame(() -> s.eelectron.T), "the 3D electron orbits");
  }

  @Test
  @Order(2)
  void lightColourBarSetsSourceWavelength() throws Exception {
    click(60, 220, LEFT);
    // Bar position 100 gives 565 nm and position 0 gives 350 nm; later tests start from these two
    // values.
    assertEquals(100, onFrame(() -> s.wlSource.getVal()));
    assertEquals(565, onFrame(() -> s.sourceWL));
    // The current light colour and the next photon's colour both come from convert at fotonAlpha.
    assertEquals(onFrame(() -> s.convert(565, s.fotonAlpha)), onFrame(() -> s.WLcor));
    assertEquals(onFrame(() -> s.convert(565, s.fotonAlpha)), onFrame(() -> s.foton[0].nextColour));
    keys('1', 1);
    keys('z', 1);
    assertEquals(574, onFrame(() -> s.sourceWL));
    keys('7', 1);
    assertEquals(569, onFrame(() -> s.sourceWL));
    keys('a', 1);
    assertEquals(565, onFrame(() -> s.sourceWL));
    click(60, 220, RIGHT);
    assertEquals(0, onFrame(() -> s.wlSource.getVal()));
    assertEquals(350, onFrame(() -> s.sourceWL));
  }

  @Test
  @Order(3)
  void workFunctionBarSetsCatWavelengthAndDisc() throws Exception {
    click(230, 220, LEFT);
    assertEquals(565, onFrame(() -> s.catWL));
    // The disc shows convert's colour for 565 nm; page 4 of the tutorial expects the same colour
    // near 0xC8FF00.
    assertEquals(0xC8FF00, pixel(435, 380), "work-function disc");
    keys('3', 1);
    keys('x', 1);
    assertEquals(574, onFrame(() -> s.catWL));
    keys('9', 1);
    assertEquals(569, onFrame(() -> s.catWL));
    keys('s', 1);
    assertEquals(565, onFrame(() -> s.catWL));
    click(230, 220, RIGHT);
    assertEquals(350, onFrame(() -> s.catWL));
  }

  @Test
  @Order(4)
  void intensityDimmerSetsPhotonRate() throws Exception {
    dimmer(370, 75);
    // Intensity is spos * 100 / 150, so spos 75 gives 50 and spos 30 gives 20.
    assertEquals(50, onFrame(() -> s.intensity.getVal()), 1e-4);
    keys('6', 1);
    keys('f', 1);
    assertEquals(79f, onFrame(() -> s.intensity.spos));
    keys('4', 1);
    keys('d', 1);
    assertEquals(75f, onFrame(() -> s.intensity.spos));
    dimmer(370, 15);
    click(110, 370, RIGHT);
    // A right click returns the dimmer to its middle value of 50, whatever spos was before.
    assertEquals(50, onFrame(() -> s.intensity.getVal()), 1e-4);

    dimmer(370, 0);
    assertEquals(0f, onFrame(() -> s.intensity.getVal()));
    // FLastTrig must stay put while the frames advance.
    int[] before = onFrame(() -> new int[] {s.frameCount, s.FLastTrig});
    frames(4);
    assertEquals(before[1], onFrame(() -> s.FLastTrig), "0 % emits no photons");

    // Seventy-five presses of '6' take spos from 0 to the 150 end, which is value 100.
    keys('6', 75);
    assertEquals(100, onFrame(() -> s.intensity.getVal()), 1e-4);
    before = onFrame(() -> new int[] {s.frameCount, s.FLastTrig});
    frames(4);
    int[] after = onFrame(() -> new int[] {s.frameCount, s.FLastTrig});
    // Both differences are taken mod 500 because FLastTrig wraps. From frame 1000 with trig 498 to
    // frame 1004 with trig 2, both sides are 4.
    assertEquals((after[0] - before[0]) % 500, (after[1] - before[1] + 500) % 500,
        "100 % emits one photon a frame");
    dimmer(370, 0);
  }

  @Test
  @Order(5)
  void femDimmerSetsAccelerationAndBattery() throws Exception {
    dimmer(420, 120);
    // FEM is (spos - 75) * 100 / 75 and aceleration is FEM / 1000: spos 120 gives 60 and 0.06, and
    // spos 30 gives -60 and -0.06.
    assertEquals(60, onFrame(() -> s.fem.getVal()), 1e-4);
    assertEquals(0.06, onFrame(() -> s.aceleration), 1e-6);
    // Pixels at x = 600 and x = 520 lie on either side of the bar's centre, so only one of them
    // fills for a given sign.
    assertNotEquals(SIM_BG, pixel(600, 480), "the bar fills toward +");
    assertEquals(SIM_BG, pixel(520, 480));
    keys('8', 1);
    keys('v', 1);
    assertEquals(124f, onFrame(() -> s.fem.spos));
    keys('2', 1);
    keys('c', 1);
    assertEquals(120f, onFrame(() -> s.fem.spos));
    dimmer(420, 30);
    assertEquals(-0.06, onFrame(() -> s.aceleration), 1e-6);
    assertNotEquals(SIM_BG, pixel(520, 480), "the bar fills toward the left +");
    assertEquals(SIM_BG, pixel(600, 480));
    click(110, 420, RIGHT);
    assertEquals(0f, onFrame(() -> s.aceleration));
  }

  @Test
  @Order(6)
  void photonsBelowWorkFunctionFreeElectrons() throws Exception {
    click(60, 220, RIGHT);
    click(230, 319, LEFT);
    click(110, 420, RIGHT);
    // Presses of '6' raise the intensity from 0, set at the end of the previous test, so photons
    // start to fly.
    keys('6', 10);
    assertEquals(350, onFrame(() -> s.sourceWL));
    // The bar click at y = 319 gives 778 nm, so the 350 nm light lies below the work-function
    // wavelength.
    assertEquals(778, onFrame(() -> s.catWL));
    int i = flyingPhoton();
    assertTrue(onFrame(() -> {
      s.loadPixels();
      for (P83_r6_compr.Particle f : s.foton) {
        if (f.triggered && f.x > 0) {
          // Photon coordinates are relative to the panel, whose origin sits at (290, 40) in the
          // window.
          int at = (40 + Math.round(f.y)) * s.width + 290 + Math.round(f.x);
          return (s.pixels[at] & 0xFFFFFF) != SIM_BG;
        }
      }
      return false;
    }), "photons are drawn");
    // Each photon index owns the electron with the same index.
    until(200, () -> !s.foton[i].triggered);
    assertTrue(onFrame(() -> s.electron[i].triggered), "electron freed");
    // The freed electron starts where its photon landed.
    assertEquals(onFrame(() -> s.foton[i].finX), onFrame(() -> s.electron[i].iniX));
    assertEquals(onFrame(() -> s.foton[i].finY), onFrame(() -> s.electron[i].iniY));
    assertTrue(onFrame(() -> s.NET) > 0);

    // With catWL back at 350, equal to the source's 350 nm, no electron is freed; freeing needs a
    // wavelength strictly below catWL.
    click(230, 220, RIGHT);
    int j = flyingPhoton();
    until(200, () -> !s.foton[j].triggered);
    assertFalse(onFrame(() -> s.electron[j].triggered), "no electron above the work function");
    dimmer(370, 0);
  }

  /** The photon in flight nearest the emitter whose electron is not out. */
  static int flyingPhoton() throws Exception {
    // Held in an array so the lambda can update it. best restarts every frame, while found keeps
    // the first hit and ends the wait.
    int[] found = {-1};
    until(200, () -> {
      float best = Float.MAX_VALUE;
      for (int n = 0; n < s.foton.length; n++) {
        // Picks the flying photon with the smallest x - finX whose electron is not yet out.
        if (s.foton[n].triggered && !s.electron[n].triggered && s.foton[n].x > 0
            && s.foton[n].x - s.foton[n].finX < best) {
          best = s.foton[n].x - s.foton[n].finX;
          found[0] = n;
        }
      }
      return found[0] >= 0;
    });
    return found[0];
  }

  @Test
  @Order(7)
  void graphAndAmmeterFollowIntensityColourAndFem() throws Exception {
    click(60, 166, LEFT);
    click(230, 319, LEFT);
    click(110, 420, RIGHT);
    dimmer(370, 75);
    // The click at y = 166 gives 449 nm. t is 0.5 because the right click at x = 110 set FEM to 0.
    assertEquals(449, onFrame(() -> s.sourceWL));
    assertEquals(0.5f, onFrame(() -> s.t));
    // yP is the curve's height at the crosshair. It is negative when the curve rises above the
    // axis and stays at 0 on the flat line.
    assertEquals(0, onFrame(() -> s.xP), 1e-4);
    float half = onFrame(() -> s.yP);
    assertTrue(half < 0);
    dimmer(370, 150);
    float full = onFrame(() -> s.yP);
    assertTrue(full < half, "the curve grows with intensity");
    assertFalse(all(265, 547, 0x0A141E), "curve end");
    assertTrue(dark(needle(full)), "ammeter needle on the graph's point");
    assertFalse(dark(needle(0)));

    click(60, 130, LEFT);
    assertNotEquals(full, onFrame(() -> s.yP), "the curve bends with the light colour");

    keys('8', 20);
    // t maps FEM from -100..100 onto 1..0, so FEM 0 gives 0.5 and any positive FEM gives less.
    assertEquals(onFrame(() -> PApplet.map(s.fem.getVal(), -100, 100, 1, 0)), onFrame(() -> s.t));
    assertTrue(onFrame(() -> s.xP) > 0, "the crosshair follows the FEM");

    float bent = onFrame(() -> s.yP);
    click(230, 220, RIGHT);
    // The check looks for 0x0A141E at the curve's end point around (265, 547).
    assertTrue(all(265, 547, 0x0A141E), "flat line without the effect");
    assertTrue(dark(needle(0)), "needle at zero");
    assertFalse(dark(needle(bent)));
    click(110, 420, RIGHT);
    dimmer(370, 0);
  }

  /** A point two thirds along the ammeter needle for the current yP. */
  static int[] needle(float yP) {
    // min(yP, 0) pins positive values to zero. The map sends yP 36..-108 onto angles 5π/4..3π/4.
    // yP 0 gives angle 3.534, which puts the point at (877, 195) around the centre (889, 225).
    float a = PApplet.map(Math.min(yP, 0), 36, -108, 3.926990816987241f, 2.356194490192345f);
    return new int[] {Math.round(889 + 32 * PApplet.sin(a)), Math.round(225 + 32 * PApplet.cos(a))};
  }

  /** True when a grey darker than the dial's white lies around the point. */
  static boolean dark(int[] at) throws Exception {
    // Tests red and blue only, each below 0xB0.
    return around(at[0], at[1]).anyMatch(c -> (c >> 16) < 0xB0 && (c & 0xFF) < 0xB0);
  }

  @Test
  @Order(8)
  void photonModeButtonAndEnter() throws Exception {
    dimmer(370, 75);
    assertFalse(onFrame(() -> s.fotonModeContinuous));
    assertEquals(SIM_BG, pixel(410, 80));
    click(145, 485, LEFT);
    assertTrue(onFrame(() -> s.fotonModeContinuous));
    int beam = onFrame(() -> {
      // a = 2 * intensity / 255 blends the light colour over the panel's 10-grey. At intensity 50,
      // a is about 0.39.
      float a = 2 * s.intensity.getVal() / 255;
      return s.color(s.red(s.WLcor) * a + 10 * (1 - a), s.green(s.WLcor) * a + 10 * (1 - a),
          s.blue(s.WLcor) * a + 10 * (1 - a));
    });
    assertTrue(near(pixel(410, 80), beam), "beam tinted with the light colour");
    click(145, 485, LEFT);
    assertFalse(onFrame(() -> s.fotonModeContinuous));
    // After the two Enter presses, continuous mode must be on.
    keys('\n', 2);
    assertTrue(onFrame(() -> s.fotonModeContinuous), "ENTER selects continuous");
    // Turns continuous mode back off so that later tests start in photon mode.
    click(145, 485, LEFT);
    dimmer(370, 0);
  }

  @Test
  @Order(9)
  void view3DPhotonsKnockTheElectronOnlyBelowWorkFunction() throws Exception {
    click(60, 220, RIGHT);
    click(230, 319, LEFT);
    keys('\n', 1);
    dimmer(370, 150);
    float[] p = new float[3];
    // Waits for the electron to be on its orbit ('e') with T past 0.1, then checks x = 400 sin T
    // and z = 400 cos T.
    until(100, () -> {
      p[0] = s.eelectron.T;
      p[1] = s.eelectron.x;
      p[2] = s.eelectron.z;
      return s.eelectron.path == 'e' && p[0] > 0.1f;
    });
    assertNotEquals(p[0], onFrame(() -> s.eelectron.T), "it moves on its orbit");
    assertEquals(400 * Math.sin(p[0]), p[1], 1e-2);
    assertEquals(400 * Math.cos(p[0]), p[2], 1e-2);
    // Under 350 nm light, the photons knock the electron onto path 'l' within 400 frames.
    until(400, () -> s.eelectron.path == 'l');
    click(145, 485, LEFT);
    dimmer(370, 0);
  }

  @Test
  @Order(10)
  void helpDropsTheTipAndExplainsEachItem() throws Exception {
    click(90, 20, LEFT);
    assertTrue(onFrame(() -> s.help.isSelected()));
    List<Integer> states = new ArrayList<>();
    long[] open = new long[2];
    // Records each change of dropdownTrigger and stops at -1 or after 600 polls.
    for (int n = 0; n < 600 && !states.contains(-1); n++) {
      int state = onFrame(() -> s.dropdownTrigger);
      // open[0] keeps the first moment state 3 is seen, and open[1] keeps the last, so their gap
      // is how long the tip was open.
      if (state == 3) open[states.contains(3) ? 1 : 0] = System.currentTimeMillis();
      if (states.isEmpty() || states.get(states.size() - 1) != state) states.add(state);
    }
    assertEquals(List.of(5, 4, 3, 2, 1, -1), states);
    assertTrue(open[1] - open[0] >= 4000, "the tip stays open 5 s");

    // Each entry is x, y and the expected statusIndex; the empty spot at (500, 150) expects 0.
    int[][] items = {{60, 220, 1}, {230, 220, 2}, {110, 370, 3}, {110, 420, 4}, {145, 485, 5},
      {560, 480, 6}, {420, 260, 7}, {610, 250, 8}, {100, 600, 9}, {889, 200, 10},
      {600, 600, 11}, {500, 150, 0}};
    for (int[] item : items) {
      mouse(MouseEvent.MOVE, item[0], item[1], 0);
      frames(2);
      assertEquals(item[2], onFrame(() -> s.statusIndex), "status at " + item[0] + "," + item[1]);
    }
    click(90, 20, LEFT);
    assertFalse(onFrame(() -> s.help.isSelected()));
    assertEquals(0, onFrame(() -> s.dropdownTrigger));
  }

  @Test
  @Order(11)
  void creditsPauseUntilTheNextClick() throws Exception {
    // Uses raw events rather than click, because click's final frames(2) would time out once
    // credits stops drawing.
    mouse(MouseEvent.PRESS, 880, 20, LEFT);
    frames(2);
    mouse(MouseEvent.RELEASE, 880, 20, LEFT);
    untilPaused();
    assertTrue(s.credits.isSelected());
    Thread.sleep(500);
    // frameCount is read directly, since onFrame cannot run while paused.
    int f = s.frameCount;
    Thread.sleep(1500);
    assertEquals(f, s.frameCount, "drawing paused");
    assertTrue(lightOnScreen(870, 400), "the overlay stays on screen");
    // No frames between press and release, because no draw() runs until the click resumes drawing.
    mouse(MouseEvent.PRESS, 400, 400, LEFT);
    mouse(MouseEvent.RELEASE, 400, 400, LEFT);
    frames(2);
    assertTrue(s.isLooping());
    assertFalse(onFrame(() -> s.credits.isSelected()));
  }

  @Test
  @Order(12)
  void tutorialPagesAndClose() throws Exception {
    click(750, 20, LEFT);
    assertTrue(onFrame(() -> s.tutorial.isSelected()));
    assertEquals(1, onFrame(() -> s.tutorialMode));
    // (802, 625) is the next-page control and (142, 625) the previous one; (750, 20) opens the
    // tutorial and also closes it.
    click(802, 625, LEFT);
    assertEquals(2, onFrame(() -> s.tutorialMode));
    click(142, 625, LEFT);
    assertEquals(1, onFrame(() -> s.tutorialMode));
    click(750, 20, LEFT);
    assertFalse(onFrame(() -> s.tutorial.isSelected()), "Voltar closes");

    click(750, 20, LEFT);
    for (int page = 2; page <= 12; page++) {
      click(802, 625, LEFT);
      assertEquals(page, onFrame(() -> s.tutorialMode));
      if (page == 10) assertNotEquals(0xFFFFFF, pixel(741, 141), "page 10 draws the ammeter's dial arc");
    }
    // Going past page 12 closes the tutorial and resets it to page 1.
    click(802, 625, LEFT);
    assertFalse(onFrame(() -> s.tutorial.isSelected()), ">> on page 12 closes");
    assertEquals(1, onFrame(() -> s.tutorialMode));
  }

  @Test
  @Order(13)
  void tutorialInteractivePages() throws Exception {
    // Puts catWL at 350 so that closing the tutorial can be checked for restoring it.
    click(230, 220, RIGHT);
    click(750, 20, LEFT);
    // Three next-page clicks reach page 4.
    for (int n = 0; n < 3; n++) click(802, 625, LEFT);
    click(605, 460, LEFT);
    assertEquals(565, onFrame(() -> s.wlA), "page 4 bar");
    assertTrue(near(pixel(605, 460), 0xC8FF00), "the bar is drawn where it takes clicks");

    click(802, 625, LEFT);
    float sweep = onFrame(() -> s.tutorialB.spos);
    frames(2);
    assertNotEquals(sweep, onFrame(() -> s.tutorialB.spos), "page 5 bar sweeps");
    // The first click grabs the control on page 5 and the second drops it at y = 365, where the
    // effect shows.
    click(345, 500, LEFT);
    assertTrue(onFrame(() -> s.click1), "grabbed");
    assertEquals(0, onFrame(() -> s.photoact), "no effect: red");
    click(345, 365, LEFT);
    assertEquals(1, onFrame(() -> s.photoact), "effect: green");

    click(802, 625, LEFT);
    click(802, 625, LEFT);
    assertEquals(547, onFrame(() -> s.wlA), "page 7 preset");
    assertEquals(417, onFrame(() -> s.wlB));
    float dimmer = onFrame(() -> s.tutorialC.spos);
    frames(2);
    assertNotEquals(dimmer, onFrame(() -> s.tutorialC.spos), "page 7 dimmer sweeps");

    click(802, 625, LEFT);
    // Page 8 sets catWL to 530; its red and blue buttons set the source to 650 and 450 nm.
    assertEquals(530, onFrame(() -> s.catWL));
    click(250, 365, LEFT);
    assertEquals(650, onFrame(() -> s.sourceWL), "red button");
    click(670, 365, LEFT);
    assertEquals(450, onFrame(() -> s.sourceWL), "blue button");

    click(802, 625, LEFT);
    assertTrue(onFrame(() -> s.tutOverride), "page 9 forces Vo");
    click(750, 20, LEFT);
    // One more frame, so the code that leaves the tutorial runs before the check.
    frames(1);
    assertFalse(onFrame(() -> s.tutOverride));
    assertEquals(350, onFrame(() -> s.catWL), "the scene's work function returns");
  }

  @Test
  @Order(14)
  void standbyAfter120sWithoutInput() throws Exception {
    // Relies on no input since the previous test; standby needs 120 s, and untilPaused allows 200
    // s.
    untilPaused();
    assertTrue(s.insuspension);
    Thread.sleep(1000);
    assertTrue(lightOnScreen(290, 300), "the standby box stays on screen");
    assertTrue(s.millis() - s.lastaction > 120000);
    keys('q', 1);
    // Explicit frames, because keys skipped its wait while drawing was still stopped.
    frames(2);
    assertTrue(s.isLooping());
    assertFalse(onFrame(() -> s.insuspension));
  }

  @Test
  @Order(20)
  void convertBandsAndFallOff() throws Exception {
    // All values come from one frame. 349 and 781 fall outside the bands, and 180 checks that
    // alpha goes to the top byte (0xB4).
    int[] c = onFrame(() -> new int[] {s.convert(400, 255), s.convert(349, 255),
      s.convert(781, 255), s.convert(450, 255), s.convert(500, 255), s.convert(545, 255),
      s.convert(600, 255), s.convert(750, 255), s.convert(400, 180)});
    assertArrayEquals(new int[] {0xFF5B00CC, 0xFF000000, 0xFF000000, 0xFF0033FF, 0xFF00FF80,
      0xFF80FF00, 0xFFFFB100, 0xFF8F0000, 0xB45B00CC}, c);
  }

  @Test
  @Order(21)
  void slidersRefuseStepsOffTheTrackAndMapValues() throws Exception {
    onFrame(() -> {
      P83_r6_compr.GUIslider g = s.tutorialC;
      g.spos = 0;
      // increment refuses a step that would leave 0..150 and returns false without moving spos.
      assertFalse(g.increment(-2));
      assertEquals(0, g.spos);
      g.spos = 149;
      assertFalse(g.increment(2));
      assertTrue(g.increment(1));
      assertEquals(150, g.spos);
      g.spos = 30;
      assertEquals(20, g.getVal(), 1e-4);

      P83_r6_compr.WLslider w = s.tutorialA;
      // setVal(45) gives spos 90. The WL track ends at 200, which getVal also reports as 200.
      w.setVal(45);
      assertEquals(90, w.spos);
      w.spos = 199;
      assertFalse(w.increment(2));
      assertTrue(w.increment(1));
      assertEquals(200, w.getVal());
      return null;
    });
  }

  @Test
  @Order(22)
  void buttonTogglesOnPressAndRelease() throws Exception {
    onFrame(() -> {
      // The Button is created inside a frame because it needs the sketch's graphics g.
      P83_r6_compr.Button b = s.new Button(s.g, 0, 0, 100, 100, 40, 20, "a", "b", 0);
      s.mouseButton = LEFT;
      b.mousePressed(200, 200);
      assertFalse(b.isPressed(), "outside");
      // A press at (110, 105) counts as inside and (200, 200) does not. Selection toggles only on
      // a release that follows a press.
      b.mousePressed(110, 105);
      assertTrue(b.isPressed());
      assertFalse(b.isSelected());
      b.mouseReleased();
      assertTrue(b.isSelected());
      b.mouseReleased();
      assertTrue(b.isSelected(), "a release without a press changes nothing");
      b.mousePressed(100, 100);
      b.mouseReleased();
      assertFalse(b.isSelected());
      // mouseButton is set by hand and restored to LEFT, because the sketch uses it for real
      // events.
      s.mouseButton = RIGHT;
      b.mousePressed(100, 100);
      assertFalse(b.isPressed(), "right button");
      s.mouseButton = LEFT;
      return null;
    });
  }

  @Test
  @Order(23)
  void tutorialPagingClearsRunonce() throws Exception {
    onFrame(() -> {
      s.runonce = true;
      // tutorial(page) returns the page after a selected next or previous control. It also clears
      // runonce and deselects the control, so one click moves one page.
      s.tutNext.Select();
      assertEquals(2, s.tutorial(1));
      assertFalse(s.runonce);
      assertFalse(s.tutNext.isSelected(), "one page a click");
      s.runonce = true;
      s.tutPrev.Select();
      assertEquals(1, s.tutorial(1));
      assertFalse(s.runonce);
      return null;
    });
  }

  @Test
  @Order(24)
  void photonFreesItsElectronOnlyBelowCatWL() throws Exception {
    onFrame(() -> {
      // Sets catWL to 500 so that 450 nm frees an electron and 550 nm does not.
      s.catWL = 500;
      int[] free = new int[2];
      // Finds two indices whose photon and electron are both idle.
      for (int n = 0, k = 0; k < 2; n++) {
        if (!s.foton[n].triggered && !s.electron[n].triggered) free[k++] = n;
      }
      for (int k = 0; k < 2; k++) {
        P83_r6_compr.Particle f = s.foton[free[k]];
        f.setWL(k == 0 ? 450 : 550, 180);
        f.trigger();
        // At most 200 updates, enough for a photon to land.
        for (int n = 0; n < 200 && f.triggered; n++) f.update();
        assertFalse(f.triggered, "the photon lands");
        assertEquals(k == 0, s.electron[free[k]].triggered, "photon at " + f.currentWL + " nm");
      }

      P83_r6_compr.Solid e = s.eelectron;
      for (int k = 0; k < 2; k++) {
        // Puts the 3D electron back on its orbit and updates its position in eePos.
        e.reset();
        e.update();
        P83_r6_compr.Solid p = s.ffoton[0];
        p.setWL(k == 0 ? 450 : 550);
        p.trigger();
        // Starts the photon one velocity step from the electron, so a single update reaches it.
        p.iniX = s.eePos[0] + p.velocity;
        p.iniY = s.eePos[1];
        p.iniZ = s.eePos[2];
        p.update();
        assertEquals(k == 0 ? 'l' : 'e', e.path, "3D photon at " + p.currentWL + " nm");
        // At 450 nm the photon is used up and the path turns to 'l'. At 550 nm the photon keeps
        // flying and the electron stays on 'e'.
        assertEquals(k != 0, p.triggered);
      }
      return null;
    });
  }

  @Test
  @Order(25)
  void electronStopsAtCollectorOrWhenDrivenBack() throws Exception {
    onFrame(() -> {
      // Takes the first idle electron.
      int i = 0;
      while (s.electron[i].triggered) i++;
      P83_r6_compr.Particle e = s.electron[i];
      // An angle of PI with a positive aceleration carries it toward finX, while -0.5 soon
      // reverses it back behind iniX.
      e.setAngle(PApplet.PI);
      e.setWL(565);
      for (float a : new float[] {0.05f, -0.5f}) {
        s.aceleration = a;
        e.trigger();
        float v = e.velocity;
        e.update();
        // Each update adds the current aceleration to velocity.
        assertEquals(v + a, e.velocity, 1e-5, "FEM adds speed each frame");
        for (int n = 0; n < 500 && e.triggered; n++) e.update();
        assertFalse(e.triggered);
        if (a > 0) assertTrue(e.x > e.finX, "reached the collector");
        else assertTrue(e.x < e.iniX, "driven back past its start");
      }
      return null;
    });
  }
}
