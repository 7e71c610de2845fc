/*
 * Animates the photoelectric effect. Four sliders set the light's wavelength, the emitter's
 * work-function wavelength, the light intensity and the battery EMF. While the tutorial is closed,
 * each draw() frame turns these values into 2D photons flying to a curved emitter, electrons
 * released only when the light's wavelength is shorter than the work-function wavelength, a 3D
 * close-up of a photon striking an orbiting electron, an ammeter needle and a
 * current-versus-voltage curve. The scene is painted into three off-screen layers that are
 * cleared, redrawn and pasted onto the window every frame. The inner classes share the sketch's
 * fields directly: photons trigger electrons by index, the 3D electron publishes its position for
 * the 3D photons, and the EMF slider sets the acceleration every electron uses. Help tips, a
 * tutorial, a credits sheet and an idle standby screen are overlays driven by toggle buttons, and
 * noLoop() and loop() freeze and restart the frame loop.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;

/**
 * Sketch class whose fields are the shared state of the whole program. The inner classes are
 * non-static, so they read and write fields such as catWL, aceleration, electron, eePos and
 * eelectron without being handed them.
 */
public class P83_r6_compr extends PApplet {//Processing

/*
Class Particle intends to draw photons and electrons on the screen, generating a 2D diskrete particle system
*/

WLslider wlSource;
/**
 * Vertical spectrum slider for the emitter's work function. Its pixel position is mapped to catWL
 * each frame, the same way wlSource is mapped to sourceWL.
 */
WLslider wlCat;
/**
 * Tutorial-only slider drawn straight on the main surface. Pages 4 to 7 read it as the
 * work-function selector, mapped to 380..750 nm.
 */
WLslider tutorialA;
/**
 * Tutorial-only light-colour slider. Pages 5 and 6 move it on their own until it is grabbed, and
 * page 9 feeds it to drawGraphic.
 */
WLslider tutorialB;
/**
 * Pool of 2D photons. Slot n is paired with electron[n]: when a photon reaches the emitter it
 * triggers the electron at its own index.
 */
Particle [] foton;
/**
 * Pool of 2D electrons, started only by photons arriving at the emitter, never by draw() directly.
 */
Particle [] electron;
/**
 * Horizontal slider whose value runs 0..100. It sets fotIntensity, and through it the photon
 * emission rate.
 */
GUIslider intensity;
/**
 * Horizontal slider for the battery EMF, -100..100. Its value drives the electron acceleration,
 * the battery bar and the graph's operating point.
 */
GUIslider fem;
GUIslider tutorialC;
/**
 * Toggle button drawn inside Controls. draw() copies isSelected() into fotonModeContinuous every
 * frame, so the button, not the field, holds the mode.
 */
Button sourceMode;//se falso, modo discreto(default), senao, continuo.
Button credits;
Button help;
Button tutorial;
Button tutNext;
Button tutPrev;
/**
 * Coloured bar on the battery in the simulation layer that shows the sign and size of the EMF.
 */
FEMindicator indicator;
/**
 * The single 3D electron in the close-up view. Its update() copies its position into eePos, which
 * the 3D photons use to detect a hit.
 */
Solid eelectron;
Solid eSample;
Solid fSample;
/**
 * Pool of 3D photons. They are fired in turn through ffotonIndex and reset so that they cross the
 * electron's orbit.
 */
Solid ffoton[];


/**
 * Off-screen layer for the sliders and the mode button. It is pasted at
 * XOffset/YOffset[ControlsPG], so clicks inside it must subtract that offset.
 */
PGraphics Controls;
PGraphics Simulation;
/**
 * P3D layer for the 3D close-up, pasted below the simulation layer.
 */
PGraphics Micro;
PImage light;
PImage standby;
PFont verdanab;
PFont helv;
PFont arialb;



//integers
int MainMode;      //store the main mode of operation
/**
 * Light wavelength in nm, recomputed each frame from wlSource. Slider top (pixel 0) gives 350 and
 * bottom (pixel 200) gives 780.
 */
int sourceWL;      //get the source wavelength
/**
 * Work-function wavelength in nm. Electrons are released only when sourceWL is below it, so a
 * longer catWL means a lower work function.
 */
int catWL;         //get the cathode wavelength
/**
 * Speed in pixels per frame handed to every 2D particle when it is created.
 */
int globalVelocity;//store the universal particle velocity.
/**
 * Size of both 2D particle pools (500 each).
 */
int globalUniverse;//store the universal quantity of particles in each particle system
/**
 * The three layer ids index XOffset and YOffset, so they must stay 0, 1 and 2 to fit those
 * 3-element arrays.
 */
int ControlsPG;    //id number of Controls Pgraphics
int SimPG;         //id number of Simulation Pgraphics
int MicroPG;       //id number of 3d simulation layer
int counter;       //internal counter for the whole sketch
/**
 * Chooses which help text statusText() prints: 0 is the generic tip and 1..11 name the item under
 * the mouse.
 */
int statusIndex;   //index the status box situation

boolean fotonModeContinuous; //continuous light imagiary effect?
/**
 * Never read in the shown code. Left as declared.
 */
boolean newElectronTriggered;//was a new emitted electron triggered?
boolean helpMode;  //stores the ToolTips status (on or off)
boolean creditsMode;//stores the sketch status
/**
 * Set on every frame the tutorial is shown. The first frame after the tutorial closes sees it,
 * clears tutOverride, switches off the 3D photons and then clears the flag.
 */
boolean tutWasSelected; //de-blackout after use of tutorial
/**
 * Forces drawGraphic to draw the full current curve and the Vo label even when the light cannot
 * release electrons. Tutorial page 9 sets it.
 */
boolean tutOverride; //force the graph curve while in the tutorial, independent of the wavelengths
/**
 * Colour of the current light wavelength at photon alpha. It is used for the photon legend, the
 * continuous-mode tint and the graph curve.
 */
int WLcor;  //colour of the current source wavelength
int ControlsBG; //stores Controls layer Background Colour
int SimBG; //stores Simulation layer Background Colour
/**
 * Colour of catWL at full alpha, painted in the round indicator beside the emitter.
 */
int srcColor; //stores the colour shown by the work function indicator
int gBG;

/**
 * Corner radius of the circuit outline drawn by buildScenario.
 */
float radius; //raio dos arcos do contorno do objeto
/**
 * Height of the battery rectangle; the rectangle is four times as wide.
 */
float femDim; //Dimensao do objeto retangular
int Ox = 20;//coordenada X da origem da janela de animacao do experimento
int Oy = 20;//coordenada Y da origem da janela de animacao do experimento
int Hsize = 600; //tamanho horizontal da janela de animacao do experimento
int Vsize = 420; //tamanho vertical da janela de animacao do experimento
int Harea = 450; //tamanho horizontal da area a ser recortada na janela de animacao
int Varea = 380; //tamanho vertical da area a ser recortada na janela de animacao

/**
 * Diameter of a 2D photon in pixels (it is passed to ellipse() as both width and height).
 */
float fotRad;   //Photon typical radius
float randHeight;//Determinar Y aleatorio
/**
 * Equal to 100 divided by the intensity value. Intensity 100 gives 1 (fastest emission), 50 gives
 * 2, and 0 gives positive infinity, whose int cast is Integer.MAX_VALUE, so emission practically
 * stops.
 */
float fotIntensity; //exibicao das particulas segundo 1/Intensidade
/**
 * Count of photons in flight, raised by Particle.trigger() and lowered by Particle.untrigger().
 */
float NFtriggered;//store a number of living fotons
int fotonUniverse;
int fotonAlpha;
/**
 * Next slot in foton to fire. It wraps to 0 once it reaches fotonUniverse.
 */
int FLastTrig;//ordenar os fotons sequenciadamente em lista circular

float electronRad; //Electron typical radius
/**
 * Count of electrons in flight, kept the same way as NFtriggered.
 */
float NET;         //stores the number of triggered electrons
int electronUniverse;//number of electrons on the simulation
int electronAlpha;
int ELastTrig; //ordenar os eletrons sequencialmente em lista circular

/**
 * Diameter-like size of the emitter. The ring is drawn between 0.9 and 1.1 times this width, so
 * its radius runs from 171 to 209 px; particles use edgeRad = catRad-40, halved, which gives 170
 * px.
 */
float catRad;
/**
 * Half-angle of the emitter arc. At 0.3π the arc covers angles 0.7π..1.3π around the collector,
 * that is 54 degrees above and below the leftward horizontal.
 */
float ang;
float temp;

int ffotonN;
int eelectronRad;
/**
 * Next 3D photon to fire, wrapped the same way as FLastTrig.
 */
int ffotonIndex;
int ffotonRad;

float x;
float y;
float w;//dropdown help box width
float hmax;//dropdown help box maximum height
/**
 * millis() value when the help dropdown finished opening. The tip stays until tmax ms later.
 */
float t0;   //stores the reference time

float DD_h; //dropdown menu's height
float DD_w;  //dropdown menu's width
/**
 * Easing factor. Each frame the dropdown closes 20% of the gap to its target size.
 */
float DD_v;//dropdown menu's animation rate

/**
 * State of the help dropdown animation: 6 starts it, 5..1 are the widen, drop, show, collapse and
 * narrow stages, -1 means finished, and 0 means help is off.
 */
int dropdownTrigger;//controls the DropdownMenu's drop/undrop actions
/**
 * Height of the tutorial panel; wT is its width. Both are used to centre the panel in the window.
 */
float hT;
float wT;
/**
 * Tutorial page number, 1..12. It is reset to 1 whenever the tutorial is closed.
 */
int tutorialMode;

/**
 * Choice made with tutButtons on tutorial page 8: 0 none, 1 red (lower energy), 2 blue (higher
 * energy).
 */
int selected;
PImage tut11;
PImage tut12;

/**
 * True after maxtime ms without input. Once draw() has painted the standby box, the loop is
 * stopped until a key or click arrives.
 */
boolean insuspension;
/**
 * Window position of each layer, indexed by ControlsPG, SimPG and MicroPG.
 */
int [] XOffset;
int [] YOffset;
/**
 * Window position of the graph box's corner; xC and yC move the origin from there to the axes'
 * crossing.
 */
float xGraph;
float yGraph;
float xC;
float yC;
/**
 * Bezier control heights for the current curve, scaled by intensity: at intensity 100, bezTop is
 * -108 and bezBottom is 36.
 */
float bezTop;
float bezBottom;
float bezWidth;
float bezTan;
float freq;
float cR;
float cG;
float cB;
/**
 * t is the Bezier parameter chosen by the EMF, (xP, yP) is the operating point it picks on the
 * curve, and Xcrosshair is the 5 px overshoot of the horizontal guide line.
 */
float xP,yP,t,Xcrosshair;

float newElectronAng; //angulacao do feixe de eletrons emitidos
/**
 * EMF divided by 1000 and added to every electron's speed each frame. An EMF of 75 adds 0.075 px
 * per frame, and a negative EMF slows electrons and can send them back.
 */
float aceleration;//constante artificial baixa, so para efeito e ver uma ou duas particulas acelerarem
/**
 * Last position of the 3D electron as (x, y, z), written by eelectron.update() and read by every
 * 3D photon's update().
 */
float [] eePos;
float eeRad;
/**
 * millis() value at the last key or mouse press. draw() compares it with maxtime to enter standby.
 */
float lastaction;
float maxtime;

public void settings(){
  // Processing needs size() inside settings() when the sketch runs outside its editor. P2D is
  // needed for the FBO-layer call at the end of setup().
  size(945,710,P2D);
  smooth();
}

public void setup(){
  eePos=new float[3];
  XOffset = new int[3];
  YOffset = new int[3];
  // Every frame-based step assumes 25 frames per second, for example one 3D photon every 4 frames
  // at full intensity.
  frameRate(25);
  MainMode = 1;
  globalVelocity = 5;
  globalUniverse = 500;
  newElectronTriggered=false;
  dropdownTrigger = 0;

  // Fonts are loaded from the sketch's data folder; the named .vlw files must be present.
  verdanab=loadFont("Verdana-Bold-20.vlw");
  helv=loadFont("SansSerif.plain-20.vlw");
  arialb=loadFont("Arial-BoldMT-20.vlw");
  helpMode=false;//drop down help off
  creditsMode=false;//credits off
  Ox = 20;//coordenada X da origem da janela de animacao do experimento
  Oy = 20;//coordenada Y da origem da janela de animacao do experimento
  Hsize = 600; //tamanho horizontal da janela de animacao do experimento
  Vsize = 420; //tamanho vertical da janela de animacao do experimento
  Harea = 450; //tamanho horizontal da area a ser recortada na janela de animacao
  Varea = 380; //tamanho vertical da area a ser recortada na janela de animacao
  radius = 20; //raio dos arcos do contorno do objeto
  femDim = 50; //Dimensao do objeto retangular
  // Sets the emitter size from which the ring radii, the hover test and the particles' edgeRad are
  // all derived.
  catRad = 380;
  ang=PI*0.3f;

  // Layer ids double as array indices into XOffset and YOffset.
  ControlsPG=0;//id de Controls layer.
  SimPG=1;//id de canvasSim layer.
  MicroPG=2;//micro layer.
  // Controls is 280x470 and Simulation is 650x470. Micro is 650 wide and 710-100-420 = 190 tall,
  // and uses P3D so Solid can draw lit spheres.
  Controls=createGraphics(280,470,P2D);
  Simulation=createGraphics(Hsize+50,Vsize+50,P2D);
  Micro=createGraphics(Hsize+50,height-100-Vsize,P3D);
  ControlsBG=color(10);//layer de controles
  SimBG=color(10);//layer de simulacao
  gBG=color(20,80,180);//fundo geral

  // Controls sits at (5,40) and Simulation at (290,40). Micro sits at (290,515), just under
  // Simulation, which ends at y = 40+470 = 510.
  XOffset[ControlsPG]=5;
  YOffset[ControlsPG]=40;
  XOffset[SimPG]=290;
  YOffset[SimPG]=40;
  XOffset[MicroPG]=290;
  YOffset[MicroPG]=Vsize+95;
  tutorialMode = 1;
  hT = 640;
  wT = 820;
  tut12=loadImage("tut_phe2.png");
  // Tutorial sliders are drawn on g, the main surface, so their anchors are window coordinates and
  // their mouse offsets stay 0.
  tutorialA=new WLslider(g,600,360,10,200,'e');
  tutorialB=new WLslider(g,340,360,10,200,'d');
  // Spans x = 150..300. spos 75 is the middle of the 150 px track, giving a starting value of 50.
  tutorialC=new GUIslider(g,wT/2-260, 280, 150,30,0,100,75,'b');
  selected=0;
  tutWasSelected = false;
  tutOverride = false;

  light=loadImage("light.png");
  // Overwritten in the first frame by sourceMode.isSelected(), which starts false, so the sketch
  // opens in discrete mode.
  fotonModeContinuous=true;
  fotonUniverse = globalUniverse;
  fotonAlpha = 180;//transparencia dos fotons, 0 eh totalmente transparente, 255 eh o totalmente opaco.
  fotRad = 7;
  // Each photon is created and reset, but stays untriggered (not drawn or moved) until draw()
  // fires it.
  foton=new Particle[fotonUniverse];//create the global photon array
  for (int n= 0; n < foton.length; n++){
   foton[n]=new Particle (Simulation, fotRad, globalVelocity, n,'f');
   foton[n].reset();
  }


  electronUniverse = globalUniverse;
  electronAlpha=180;//transparencia dos eletrons, 0 eh totalmente transparente, 255 eh o totalmente opaco.
  electronRad=5;
  electron=new Particle[electronUniverse];//create the global electron array
  for (int n= 0; n < electron.length; n++){
   // Electrons are not reset here; trigger() resets each one with the photon's angle when it is
   // fired.
   electron[n]=new Particle (Simulation, electronRad, globalVelocity, n,'e');//criar eletrons inertes
  }

   // Both spectrum sliders are 10 px wide and 200 px tall. 'e' draws the pointer triangle on the
   // left side and 'd' on the right.
   wlSource= new WLslider(Controls,50,80,10,200,'e');
   wlCat = new WLslider(Controls,220,80,10,200,'d');
   // Intensity starts at spos 0, which is value 0. fotIntensity is therefore infinite at start and
   // no photons fly until the slider is raised.
   intensity = new GUIslider(Controls,30, 330, 150,30,0,100,0,'s');
   // spos 75 is the middle of the track, which maps to an EMF of 0.
   fem= new GUIslider(Controls,30, 380, 150,30,-100,100,75,'g');
   // Drawn inside Controls at (140,445) but hit-tested with window coordinates, so the Controls
   // offset is passed in. Its clickable centre is (145,485).
   sourceMode = new Button(Controls, XOffset[ControlsPG], YOffset[ControlsPG],
                           140,445,200,30,"  Fótons: Modo Discreto",
                           "  Fótons: Modo Contínuo", color (50, 50, 200));
                           
  // These buttons are drawn on the main surface, so their offsets are zero.
  help = new Button(g, 0 ,0,                           
                    90, 20,140, 30,"AJUDA Desativada",
                    "AJUDA Ativada", color (210, 240, 0));
                    
  credits = new Button(g, 0 ,0,                           
                    880, 20,100, 30,"Créditos",
                    "Voltar", color (10, 240, 0));
                    
                    
  tutorial = new Button(g, 0 ,0,                           
                    750, 20,100, 30,"Tutorial",
                    "Voltar", color (100, 240, 255));
                    
  // Placed 80 px from the right and 50 px from the bottom of the centred tutorial panel: x =
  // 62.5+820-80 = 802.5, y = 35+640-50 = 625.
  tutNext =  new Button(g, 0 ,0,                           
                    (width - wT)/2 + wT - 80, (height - hT)/2 + hT - 50,
                     60, 40,">>", ">>", color (200));
                     
  tutPrev =  new Button(g, 0 ,0,                           
                    (width - wT)/2 + 80, (height - hT)/2 + hT - 50,
                     60, 40,"<<", "<<", color (200));

   // Drawn into Simulation. The translate in display() adds anchor, position and half width:
   // 5+164+100 = 269 and 40+376 = 416, so the bar spans x 169..369, which matches the battery
   // hover box in draw().
   indicator =new FEMindicator(Simulation, XOffset[ControlsPG], YOffset[ControlsPG]
                                      ,204-40,426-50,color(0,40,255),color(255), color(255,40,0),200,47);                 

  ffotonN=50;//fotons p micro
  eelectronRad=50;// eletron n micro
  ffotonRad=20;
  // Must be created before the 3D photons, because Solid.reset() for a photon reads eelectron's
  // orbit centre and coefficients.
  eelectron=new Solid(Micro,eelectronRad,50,1,'o');//criar eletron tridimensional micro
  // Orbit centred on the layer origin with radius 400 in x and z. Solid.update() replaces the y of
  // this path with a steady drop.
  eelectron.orbitPath(0,0,0,400,400,400);

  ffoton=new Solid[ffotonN];
  for (int n= 0; n < ffotonN; n++){//  create the global photon array [3D]
    ffoton[n]=new Solid (Micro,ffotonRad,25,1,'F');
    ffoton[n].reset();
  }
  ffotonIndex=0;//apontador para a volta circular
 DD_h = 0;           //height of the dropdown help menu
 DD_w = 1;           //dropdown size went infinitesimal
 DD_v = 0.20f;       //(dropdown velocity calibration), 0.2 approximadamente
 x = 160;            // set "x" coordinate position of the dropdown help menu
 y = 10;             //ordinate of the help box
 w = 150;            //width of the dropdown help box
 hmax = 90;          //maximum height of the dropdown help box
 // tmax is declared further down, next to helpDD(), its only reader.
 tmax = 5000;        //time the help tip stays open, in milliseconds
 // Two minutes without input puts the sketch into standby.
 maxtime = 120000;    //Tempo maximo de inatividade, em milisegundos
 lastaction = 0;
 standby=loadImage("sdby.png");
 plogo=loadImage("plogo.png");
 
  // Keeps the last frame on screen after noLoop(), for the credits and standby overlays.
  ((processing.opengl.PGraphicsOpenGL) g).pgl.enableFBOLayer();
  // setText() must run before drawTitle() and drawLabels(), which read the title and label strings
  // it fills.
  background(gBG);
  setText();
  drawTitle();
}


public void draw(){
  // Logs the mouse position to the console on every frame.
  println("("+mouseX+","+mouseY+")");
  // Recomputed every frame, so any input that updates lastaction clears standby on the next frame.
  if ((millis()-lastaction) > maxtime){
   insuspension=true; 
  }
  else{
   insuspension=false; 
  }
  
  // The whole simulation is skipped while the tutorial is open. The tutorial panel is drawn over
  // whatever the FBO layer kept from the last simulation frame.
  if (!tutorial.isSelected()){
  background(gBG);//limpa a tela
  Simulation.beginDraw();
  Simulation.background(SimBG);//limpa a layer da simulacao
  Simulation.endDraw();
  Controls.beginDraw();
  Controls.background(ControlsBG);//limpa a layer dos controles
  Controls.endDraw();

  // buildScenario() opens and closes its own draw on Simulation, so it is called outside the
  // begin/end pair below.
  buildScenario(Simulation);//criar todo o cenario visual do experimento,

  wlSource.update();//atualizar-se
  wlSource.show(); //mostrar-se na tela
  // Maps the pointer's pixel to a wavelength. spos 100 gives round(350 + 430*100/200) = 565 nm.
  sourceWL = round(map(wlSource.getVal(),0,wlSource.GetDim('h'),350,780));//Setar Comprimento de onda do farol de acordo com o slider controlador

  intensity.update();//atualizar-se
  intensity.show();//mostrar-se na tela
  // Intensity 25 gives 4 and intensity 0 gives infinity, which the emission checks below turn into
  // a very slow or stopped rate.
  fotIntensity=100/intensity.getVal();

  wlCat.update();//atualizar-se
  wlCat.show(); //mostrar-se na tela
 // Uses wlSource's height for wlCat's range, which works because both sliders are 200 px tall.
 catWL=round(map(wlCat.getVal(),0,wlSource.GetDim('h'),350,780));
 srcColor = convert(catWL,255);//cor que representa a funcao trabalho do emissor
 fem.update();//atualizar-se
 fem.show();//mostrar-se na tela
 // An EMF of -100 gives -0.1 px per frame per frame, enough to reverse slower electrons before
 // they reach the collector.
 aceleration=fem.getVal()/1000;//traduz a fem em aceleracao
 // indicator.display(), buildAmp() and buildCathode() draw without begin/end of their own, so they
 // must run inside this pair.
 Simulation.beginDraw();
 indicator.display(fem.getVal());

  buildAmp(Simulation);//build amperemeter
  buildCathode(Simulation,srcColor); //criar catodo do tubo de eletrons na simulacao
  Simulation.endDraw();

  // Cleared here because each Solid.display() below adds its sphere to the layer with its own
  // begin/end.
  Micro.beginDraw();
  Micro.background(10);
  Micro.endDraw();

  Controls.beginDraw();
  sourceMode.display();
  Controls.endDraw();
  help.display();
  credits.display();
  fotonModeContinuous=sourceMode.isSelected();
  // First frame after leaving the tutorial: stops the forced curve and untriggers the 3D photons
  // the tutorial left flying.
  if (tutWasSelected){
    tutOverride = false;     
    blackout();
    tutWasSelected = false;
  }

  // Below 1, one photon at slot millis()%500 fires every frame. Otherwise a photon fires when
  // millis() is a multiple of int(fotIntensity): with fotIntensity 2 about every other frame, and
  // with 1 every frame.
  if (fotIntensity<1){
    foton[millis()%fotonUniverse].trigger();//efeito desacelerador da intensidade
  }
  else {

    if (millis()% (PApplet.parseInt (fotIntensity))==0 ){//efeito desacelerador da intensidade
      foton[FLastTrig].trigger();//emission sequentially
      FLastTrig++;//get the next event 
    }
  }
  // Keeps FLastTrig in 0..499 before it is next used as an index.
  if (FLastTrig>=fotonUniverse) {
    FLastTrig=0;
  }

  // setWL only stores the next wavelength and colour. A photon in flight keeps its old colour
  // until its next trigger resets it.
  for (int n= 0; n < foton.length; n++){//foton movement
   foton[n].update();
   foton[n].setWL(sourceWL,fotonAlpha);
  }


  WLcor=convert(sourceWL,fotonAlpha);


  // Discrete mode draws each photon. Continuous mode skips them and paints light.png tinted with
  // the light colour, at alpha twice the intensity (0..200).
  if (!fotonModeContinuous){
   for (int n= 0; n < foton.length; n++){//foton movement
    foton[n].display();//so desenha o foton quando estiver triggered
   }
  }
  else{//plotar a imagem 'light.png' com translucidez de acordo com a intensidade
   drawContinuous(Simulation, 60,12,WLcor, intensity.getVal()*2);
  }
 
  //plot electron
  for (int n= 0; n < electron.length; n++){//electron movement
   electron[n].update();
   electron[n].display();
  }
  // The 3D electron is updated before the photons, so eePos holds this frame's position when they
  // test for a hit.
  eelectron.update();
  eelectron.display();
  
  for (int n= 0; n < ffotonN; n++){//3D photon movement
   ffoton[n].setWL(sourceWL);
   ffoton[n].update();
   ffoton[n].display();
  }
  
  // Fires one 3D photon every int(4*fotIntensity) frames: every 4th frame at intensity 100 and
  // every 8th at 50.
  if (frameCount%PApplet.parseInt(fotIntensity*4) ==0){
    ffoton[ffotonIndex].trigger();//emission sequentially
    ffotonIndex++;//get the next event 
  }
  if (ffotonIndex >= (ffotonN )) {
    ffotonIndex=0;
  } 
 
  // Layers are pasted after all their drawing is done; help text and overlays follow so they sit
  // on top.
  image(Controls,XOffset[ControlsPG],YOffset[ControlsPG]);
  image(Simulation,XOffset[SimPG],YOffset[SimPG]);
  image(Micro,XOffset[MicroPG],YOffset[MicroPG]);
  
  dynamicText();
  statusBox();
  statusText(statusIndex);

  // In help mode the mouse position picks statusIndex. The tests run in order and each match
  // overwrites the last, so a later test wins where regions overlap.
  if (help.isSelected()){
     if (dropdownTrigger==0){ 
        // Starts the dropdown only on the first help frame; after that the state runs down through
        // helpDD().
        dropdownTrigger=6;
        DD_h=0;
     }
     //detectar onMouseOver no ambiente de interesse
     
     statusIndex=0;//default GRAPHIC STATUS BOX.
     //mouseOver WlSource Slider
     if (mouseX >= (XOffset[ControlsPG]+40) && mouseX <= (XOffset[ControlsPG]+70) && mouseY >= (YOffset[ControlsPG]+80) && mouseY <= (YOffset[ControlsPG]+280)){
        statusIndex=1;
     }
     
     //mouseOver WlCat Slider
     if (mouseX >= (XOffset[ControlsPG]+210) && mouseX <= (XOffset[ControlsPG]+240) && mouseY >= (YOffset[ControlsPG]+80) && mouseY <= (YOffset[ControlsPG]+280)){
        statusIndex=2;
     }

     //mouseOver intensity Slider
     if (mouseX >= (XOffset[ControlsPG]+30) && mouseX <= (XOffset[ControlsPG]+180) && mouseY >= (YOffset[ControlsPG]+315) && mouseY <= (YOffset[ControlsPG]+345)){
        statusIndex=3;
     }
     
      //mouseOver FEM Slider
     if (mouseX >= (XOffset[ControlsPG]+30) && mouseX <= (XOffset[ControlsPG]+180) && mouseY >= (YOffset[ControlsPG]+365) && mouseY <= (YOffset[ControlsPG]+395)){
        statusIndex=4;
     }
     
     //mouseOver source mode button
     if (mouseX >= (XOffset[ControlsPG]+(140)-100) && mouseX <= (XOffset[ControlsPG]+(140)+100) && mouseY >= (YOffset[ControlsPG]+(445)-15) && mouseY <= (YOffset[ControlsPG]+(445)+15)){
        statusIndex=5;
     }
     
      //mouseOver battery
     if (mouseX >= (XOffset[SimPG]+170) && mouseX <= (XOffset[SimPG]+170+200) && mouseY >= (YOffset[SimPG]+416) && mouseY <= (YOffset[SimPG]+416+48)){
        statusIndex=6;
     }
     
     
     //mouseOver Emitter
       temp=sqrt((mouseX-(XOffset[SimPG]+Hsize/2+20))*(mouseX-(XOffset[SimPG]+Hsize/2+20))+
                    (mouseY-(YOffset[SimPG]+Vsize/2))*(mouseY-(YOffset[SimPG]+Vsize/2)));
     
     // Emitter hit: within the 170..210 ring, left of the collector, with slope between tan(0.7π)
     // ≈ -1.376 and tan(1.3π) ≈ 1.376, that is inside the arc's ±54 degrees.
     if (temp >= 170 && temp <= 210 && mouseX < (XOffset[SimPG]+Hsize/2.0f+20) &&
     (mouseY-(YOffset[SimPG]+Vsize/2.0f))/(mouseX-(XOffset[SimPG]+Hsize/2.0f+20))>=tan(PI-ang) &&
     (mouseY-(YOffset[SimPG]+Vsize/2.0f))/(mouseX-(XOffset[SimPG]+Hsize/2.0f+20))<=tan(PI+ang)){ 
        statusIndex=7;
     }
     //mouseOver collector
     if (temp <= 20 ){
        statusIndex=8;
     }
     
     //mouseOver graph box
     if (mouseX >= 5 && mouseX <= 285 && mouseY >= (45+Controls.height+20) && mouseY <= (45+Controls.height+height-100-Vsize)){
        statusIndex=9;
     }
     //mouseOver ammeter
     if (mouseX >= ((XOffset[SimPG]+Ox+Hsize/2+Harea*0.62f-40)) && mouseX <= (XOffset[SimPG]+Ox+Hsize/2+Harea*0.62f+40) &&
      mouseY >= ((YOffset[SimPG]+Oy+Varea/2-100)) && mouseY <= (YOffset[SimPG]+Oy+Varea/2+20)){
        statusIndex=10;
     }
     
     //mouseOver 3D view
     if (mouseX >= (XOffset[MicroPG]) && mouseX <=(XOffset[MicroPG]+Micro.width)  &&
      mouseY >= (YOffset[MicroPG]) && mouseY <= (YOffset[MicroPG]+Micro.height)){
        statusIndex=11;
     }

  }
  else{
    // Turning help off resets the dropdown, so it plays again the next time help is turned on.
    dropdownTrigger=0;//set help dropdown to OFF
  }
  // Title and buttons are drawn again so they sit above the pasted layers.
  drawTitle();
  help.display();
  credits.display();  
  tutorial.display(); 
  // helpDD() returns the next state. At -1 this check stops calling it until help is turned off.
  if (dropdownTrigger>0){
    dropdownTrigger=helpDD(dropdownTrigger);
  }
  drawGraphic(fem.getVal(),wlSource.getVal(),intensity.getVal());
  creditsMode = credits.isSelected();
  // Draws the credits once and stops the loop. The FBO layer keeps the sheet on screen until
  // mouseReleased() restarts the loop.
  if (creditsMode){
   showCredits();
   noLoop(); 
  }

  }
  
  // Runs after the simulation block, so the frame the tutorial button selects already shows page
  // 1.
  if (tutorial.isSelected() ){
    pushMatrix();
    tutorialMode = tutorial(tutorialMode);
    tutorial.display(); 
    tutNext.display();
    tutPrev.display(); 
    popMatrix();
    tutWasSelected = true;
  }
  else{//resetar o modo tutorial quando nao estiver selecionado
    tutorialMode = 1;
  }
  
  // Runs last so the standby box covers everything drawn this frame.
  if (insuspension) suspend();//suspender a animacao caso insuspension seja true
}

/**
 * Draws a centred 400x320 standby notice on the main surface and stops the frame loop. The
 * translate is undone by the matrix reset at the start of the next draw().
 */
public void suspend(){
   int boxH = 320;
   int boxW = 400; 
   float fontSize = 20.0f;//equiv to textSize(fontSize)
   translate((width-boxW)/2,(height-boxH)/2);
   fill(255,225);
   rect(0,0,boxW,boxH);
   fill(0);
   textAlign(CENTER);
   textFont(verdanab,20.0f);
   text("EM ESPERA",boxW/2,45);     
   image(standby,boxW/2-50,0.20f* boxH);
   textFont(helv,fontSize);
   // maxtime 120000 ms prints as 120 seconds.
   text("Esta animação consome recursos do seu \ncomputador e entra em espera após\n"+round(maxtime/1000)
     +" segundos" + "\n\nAperte qualquer tecla para continuar",boxW/2, 200);
   noLoop();
  }  

public void wake(){
 	// Clears the flag at once and restarts draw(). draw() also recomputes it from lastaction.
 	insuspension = false;
 	loop();
 }

/**
 * Forwards clicks to the buttons. A press only arms a button (state 2), and the toggle happens on
 * release, so a click that opens the tutorial is not also handled by the tutorial block below.
 */
public void mousePressed(){
  if (!credits.isSelected() && !tutorial.isSelected()){//prevent undesired inputs...
    sourceMode.mousePressed(mouseX,mouseY);
    help.mousePressed(mouseX,mouseY);
    credits.mousePressed(mouseX,mouseY);
    tutorial.mousePressed(mouseX,mouseY);
  }  
  // While the tutorial is open, only its own button (to close it) and the page arrows react.
  if (tutorial.isSelected()){
    tutorial.mousePressed(mouseX,mouseY);
    tutNext.mousePressed(mouseX,mouseY);
    tutPrev.mousePressed(mouseX,mouseY);    
  }
   // Any click counts as activity for the standby timer.
   lastaction = millis();
  if (insuspension) wake();
}
public void mouseReleased(){
  // With credits showing, any release closes them, restarts the loop and repaints the background
  // and title that the frozen frame covered.
  if (credits.isSelected()){
    credits.unSelect();
    loop();
    background(gBG);
    drawTitle();
  }
  else{     
    // Commits pending presses. A button in state 2 flips to the opposite of its state before the
    // press.
    sourceMode.mouseReleased();//fotonModeContinuous
    help.mouseReleased();//helpMode
    credits.mouseReleased();
    tutorial.mouseReleased();
    tutNext.mouseReleased();
    tutPrev.mouseReleased();
  }
}
/**
 * Keyboard moves the sliders 2 px per key press. '1'/'z' push the source pointer down toward 780
 * nm, and '7'/'a' push it up toward 350 nm.
 */
public void keyPressed(){
  if (key=='1' || key == 'z'){
   wlSource.increment(2.0f);
  }
  if (key=='7' || key == 'a'){
   wlSource.increment(-2.0f);
  }
  
  if (key=='3' || key == 'x') { 
   wlCat.increment(2.0f);
  }
  if (key=='9' || key == 's'){
   wlCat.increment(-2.0f);
  }
  
  // For the 150 px horizontal sliders, 2 px is 2.67 EMF units or 1.33% of intensity.
  if (key=='2' || key == 'c'){
   fem.increment(-2.0f);
  }
  if (key=='8' || key == 'v'){
   fem.increment(2.0f);
  }
   
  if (key=='4' || key == 'd'){
   intensity.increment(-2.0f);
  }
  if (key=='6' || key == 'f'){
   intensity.increment(2.0f);
  }
  
  if (key == ENTER){
    // Select() sets the button rather than toggling it, so ENTER only switches to continuous mode.
    sourceMode.Select();
  }
     
  lastaction = millis();
  if (insuspension) wake();
 }
 
/**
 * Toggle button with a bevelled look, drawn on any layer and hit-tested in window coordinates by
 * adding its offsets. A left press inside it moves it to the pressed state and remembers whether
 * it was selected; the release then sets the opposite state, so each click toggles it.
 */
class Button{
  PGraphics layer;//layer de button
  float x,y;//position
  String BText1,BText2;//Text to be displayed
  int BStateFlag;//state flag: '0' for free,'1' for selected and '2' for pressed 
  /**
   * Whether the button was selected before the current press; mouseReleased() uses it to choose
   * the new state.
   */
  boolean WasBSelected;
  float BWidth,BHeight;
  int fontsize;
  float corner=2;
  /**
   * Width in pixels of the lit and shaded edge strips.
   */
  float bevel=4;
  float SAlpha;
  int ContentColour; //cor do texto
  int BColour;//button body fill colour
  /**
   * plateau is the body colour; light and shade are tints made from it by SetColours().
   */
  int shade,light,plateau;
  int selected;
  float dxoffset,dyoffset;
 
  Button(PGraphics layer, float dxoffset, float dyoffset,float x, float y,
                 float bWidth, float bHeight, String text1,
                      String text2,
                      int colour){
          this.x=x;
          this.y=y;
          BWidth=bWidth;
          BHeight=bHeight;
          BStateFlag=0;
          WasBSelected=false;
          BText1=text1;
          BText2=text2;
          this.layer=layer;
          this.dxoffset=dxoffset;
          this.dyoffset=dyoffset;
          BColour=colour;
          SAlpha=255;
          SetColours();
  }
  /**
   * shade is 80% of the way from black to the body colour and light is 80% from white. For
   * (50,50,200): shade is (40,40,160) and light is (91,91,211), each with the body colour's alpha.
   */
  void SetColours(){
      plateau=BColour;
      shade=lerpColor(color(0,0,0),BColour,0.8f);
      shade=color(red(shade),green(shade),blue(shade),(alpha(BColour)));
      light=lerpColor(color(255,255,255),BColour,0.8f);
      light=color(red(light),green(light),blue(light),(alpha(BColour)));
      // Complement of the body colour, blended into the edges while pressed. For (50,50,200) it is
      // (205,205,55).
      selected=color(255-red(BColour),255-green(BColour),255-blue(BColour));
  }




  /**
   * Paints the body, then the top-left and bottom-right bevels. These are swapped between light
   * and shade so a free button looks raised and a selected one sunken, and the label colour is
   * picked for contrast.
   */
  void DisplayColours(){
    layer.fill(plateau);
    layer.noStroke();
    layer.rectMode(CENTER);
    layer.rect(x,y,BWidth,BHeight);//pintar o plateau
    //making triangles
    switch(BStateFlag){
    case 0: //not selected
            layer.fill(light);
            break;
    case 1: //selected
            layer.fill(shade);
            break;
    case 2: //pressed
            layer.fill(lerpColor(selected,shade,0.9f));
                    break;
    }
    // Strip along the top edge and down the left edge, between the outer rim and a rim inset by
    // bevel.
    layer.beginShape(TRIANGLE_STRIP);//pintar
    layer.vertex(x+BWidth/2-bevel, y-BHeight/2+bevel);
    layer.vertex(x+BWidth/2, y-BHeight/2);
    layer.vertex(x-BWidth/2+bevel, y-BHeight/2+bevel);
    layer.vertex(x-BWidth/2, y-BHeight/2);
    layer.vertex(x-BWidth/2+bevel, y+BHeight/2-bevel);
    layer.vertex(x-BWidth/2, y+BHeight/2);
    layer.endShape();
    //----------------------------------------------------
    switch(BStateFlag){
      case 0:
          layer.fill(shade);
          break;
      case 1:
          layer.fill(light);
          break;
      case 2: //pressed
            layer.fill(lerpColor(selected,light,0.9f));

    }


    // Strip along the bottom edge and up the right edge, coloured the opposite way to the first
    // strip.
    layer.beginShape(TRIANGLE_STRIP);
    layer.vertex(x-BWidth/2+bevel, y+BHeight/2-bevel);
    layer.vertex(x-BWidth/2, y+BHeight/2);
    layer.vertex(x+BWidth/2-bevel, y+BHeight/2-bevel);
    layer.vertex(x+BWidth/2, y+BHeight/2);
    layer.vertex(x+BWidth/2-bevel, y-BHeight/2+bevel);
    layer.vertex(x+BWidth/2, y-BHeight/2);
    layer.endShape();
    //----------------------------------------------------
    switch (BStateFlag){
       // Starts from black on bright bodies (brightness above 128) or white on dark ones, tinted
       // 20% toward the edge colour.
       case 0: ContentColour=lerpColor(color((brightness(plateau)>128)?0:255),shade,0.2f);//not selected
               break;
       case 1: ContentColour=lerpColor(color((brightness(plateau)>128)?0:255),light,0.2f);//selected
               break;
       case 2: ContentColour=lerpColor(color((brightness(plateau)>128)?0:255),plateau,0.7f);//pressed
               break;

    }
  }

  /**
   * pushStyle/popStyle keep the button's fill, font and alignment from leaking into later drawing
   * on the shared layer.
   */
  void display(){
    layer.pushStyle();
    DisplayColours();
    layer.fill(ContentColour);
    layer.textAlign(CENTER,CENTER);
    layer.textFont(helv,16);
    // A selected button shows its second caption in white, overriding ContentColour.
    if (isSelected()){
      layer.fill(255);//texto branco
      layer.text(BText2,x,y);
    }
    else{
      layer.text(BText1,x,y);
    }
    layer.popStyle();
  }

    /**
     * Hit test in window coordinates: the button's centre is its layer position plus the offsets,
     * and the mouse must be within half the width and half the height of it.
     */
    void mousePressed(float mouseXpos, float mouseYpos){
    float dx = abs(mouseXpos-(this.x+this.dxoffset));
    float dy = abs(mouseYpos-(this.y+this.dyoffset));
    if ((mouseButton == LEFT)){
      if (dx<=(this.BWidth/2) && dy <= (this.BHeight/2)){//see if mouse is inside the button rectangle's limits
        // Only the free and selected states react; a press on an already pressed button changes
        // nothing.
        switch (BStateFlag){//Left Click!!
          case 0:
                BStateFlag=2;
                WasBSelected=false;
                break;
          case 1:
                BStateFlag=2;
                WasBSelected=true;//remember that the button was selected
                break;
        }
      }
    }
  }
  void mouseReleased(){
    if (BStateFlag==2){
      // Pressed becomes free if it had been selected, and selected otherwise.
      BStateFlag=(WasBSelected)?0:1;
    }
  }

    /**
     * Puts the button in the free state and marks it as having been selected before.
     */
    void free(){
       WasBSelected=true;
       BStateFlag=0;
    }
    boolean isSelected(){//verifica se o botao esta selecionado
      if (BStateFlag==1) return true;
      else return false;
    }

    boolean wasSelected(){//verifica se o botao estava ou nao selecionado
      return (WasBSelected);
    }

    boolean isPressed(){//verifica se o botao esta pressionado
      if (BStateFlag==2) return true;
      else return false;
    }

    void Select(){//seleciona o botao
      BStateFlag=1;//muda o estado
      WasBSelected=false;//muda seu estado anterior
    }

    void unSelect(){//libera o botao
      BStateFlag=0;//muda o estado
      WasBSelected=true;//muda seu estado anterior
    }

    void Press(){//pressiona o botao
      BStateFlag=2;//muda o estado
    }

  /**
   * Returns height, width or the x/y of the centre for 'h', 'w', 'x' or 'y', and 0 for any other
   * character.
   */
  float GetParameters (char param){
  float value=0;
    switch (param){
      case 'h': value=BHeight;
                break;
      case 'w': value=BWidth;
                break;
      case 'x': value=x;
                break;
      case 'y': value=y;
                break;
    }
    return value;
  }

  String GetText(){
    if (isSelected()){
      return BText2;
    }
    else{
      return BText1;
    }
  }
  int GetBGColour(){
    return  BColour;
  }

  void SetPosition(float x, float y)//atualizar a posicao
    {
       this.x=x;
       this.y=y;
    }

  void SetSize(float newWidth, float newHeight)
    {
      BWidth=newWidth;
      BHeight=newHeight;
    }

    void SetText(String text1, String text2){
      BText1=text1;
      BText2=text2;
    }
    
    void SetBGColour(int colour){
      BColour=colour;
    }
    
    /**
     * Moves the hit-test offsets. A null layer keeps the current drawing layer.
     */
    void SetWindow (PGraphics layer,float dxoffset,float dyoffset){
      this.dxoffset=dxoffset;
      this.dyoffset=dyoffset;
      if (layer!=null){
        this.layer=layer;
      }
    }
  }

/**
 * Draws the current-versus-voltage graph and computes the operating point (xP, yP) that buildAmp()
 * also reads. The EMF picks a point along a Bezier curve whose height scales with intensity and
 * whose bend depends on the source slider.
 */
public void drawGraphic(float femValue,float sourceValue, float intensityValue ){
  pushMatrix();
  pushStyle();
  // EMF -100 gives t = 1 (left end of the curve), +100 gives t = 0 (right end), and 0 gives the
  // middle.
  t = map(femValue,-100,100,1,0);//parameter t for the bezier plot
  xGraph = 5;
  // Graph origin: x 5+140 = 145, y 65+470+120 = 655, where 120 = 710-120-420-50.
  yGraph = 65+Controls.height;
  xC = 140;
  yC =height-120-Vsize - 50;
  // At intensity 100, bezTop is -108 (108 px above the axis) and bezBottom is 36 (below it). At
  // intensity 0 both are 0 and the curve lies flat.
  bezTop = -(intensityValue/100)*0.9f*yC;
  bezBottom= (intensityValue/100)*0.3f*yC;
  bezWidth = 0.9f*xC;
  // Source pixel 0 (350 nm) gives -90 and pixel 200 gives -14, scaled by intensity. The value
  // raises the third control point and bends the curve's lower end.
  bezTan=(-90+sourceValue*0.38f)*intensityValue/100;
  xP = bezierPoint(bezWidth, 0, 0, -bezWidth, t);//obter o x (posicao horizontal do ponto sobre a curva)
  yP = bezierPoint(bezTop, bezTop, bezBottom+bezTan, bezBottom, t);//obter o y (posicao vertical do ponto sobre a curva)
  // Screen y grows downward, so positive yP would lie below the axis. It is clamped to 0 so the
  // operating point never shows negative current.
  if (yP>0){
    yP=0;
  }
 // In help mode the status box shows help text in this area, so the graph is skipped but yP is
 // still computed.
 if (!help.isSelected()){
  translate(xGraph,yGraph);//somar o offset de Controllers
  translate(xC,yC);//mover o eixo de coordenadas para (0,0)

  stroke(255,180);
  strokeWeight(2);
  line(-130,0,130,0);//eixo horizontal (x)
  line(0,40,0,-yC+10);//eixo vertical (y)
  beginShape(TRIANGLES);
     vertex(125,-3);
     vertex(130,0);
     vertex(125,3);
     vertex(3,-yC+15);//desenha as setas dos eixo (x,y)
     vertex(0,-yC+10);
     vertex(-3,-yC+15);
  endShape();

  textFont(helv,12);
  text("Voltagem",80,20);
    textFont(helv,13);
  text("Corrente",-60,-yC+20);

  noFill();

  cR=red(WLcor);
  cG=green(WLcor);
  cB=blue(WLcor);
  if (cR>255) cR=255;
  if (cG>255) cG=255;
  if (cB>255) cB=255;
  stroke(cR,cG,cB,230);
  strokeWeight(2);
  // When the light cannot release electrons, the curve is a flat line on the voltage axis unless
  // the tutorial forces it.
  if (sourceWL>=catWL && !tutOverride){
    bezier(bezWidth, 0, 0, 0, 0, 0, -bezWidth, 0);
  }
  else{
      
     bezier(bezWidth, bezTop, 0, bezTop, 0, bezBottom + bezTan, -bezWidth, bezBottom);
  }
  // The filled box covers the part of the curve below the axis on the left. Its colour matches the
  // status box (10,20,30) or the tutorial page 9 panel (90,170,205), so it blends in.
  if (!tutOverride){
      fill(10,20,30);
  }
  else{
      fill(90,170,205);
  }
  noStroke();
  rect(-130,2, 120,40);

  fill(255);
  if (intensityValue>0 && (sourceWL<catWL || tutOverride)){
    // The Vo label moves with the source slider: pixel 0 puts it at x = -75 and pixel 200 at -40.
    text ("Vo",map(sourceValue,0,200,-75,-40),20);
  }

  strokeWeight(1);
  stroke(255,100);
  // With no current the point is a circle on the axis at xP. Otherwise guide lines run from the
  // vertical axis to the point and up from the horizontal axis, overshooting by 5 px away from the
  // axis.
  if (sourceWL>=catWL && !tutOverride){
    ellipse(xP,0,8,8);
  }
  else{
    if (xP >0){
      Xcrosshair= 5;
    }
    else{
      Xcrosshair=-5;
    } 
    line(0,yP,xP+Xcrosshair,yP);
    line(xP,0,xP,yP-5);
  }
 }

  popMatrix();
  popStyle();
}

/**
 * Lit sphere drawn in the 3D layer. Type 'F' is a photon flying along a straight line, type 'o' is
 * the electron that orbits until a photon hits it and then flies off in a straight line, and type
 * 'f' only sets a colour. New wavelength, colour and speed are stored ahead and applied on reset.
 */
class Solid{
  PGraphics layer;//to which layer the 3D object will be drawn
  int index;
  float dimension; //size of the particle
  float velocity; //particle speed
  /**
   * Speed applied at the next reset; setVelocity only stores it.
   */
  float nextVelocity;//future particle speed
  float angVelocity; //particle standard Ang speed
  float x, y, z; //particle position
  /**
   * Distance travelled along dir since the last reset. Each update adds velocity to it.
   */
  float tween; //to draw along the path
  float rand;
  int currentColour;//current particle colour
  int nextColour;
  int currentWL;//current wavelength
  int nextWL;   //future wavelength
  char type;
  char path;//'l' linear or 'e' elliptical orbit

  boolean triggered;
  float iniX,iniY,iniZ;
  float finX,finY,finZ;
  float Xcenter,Ycenter,Zcenter;//orbit center
  float Xcoef,Ycoef,Zcoef;// Orbit coef
  float T;//orbit parameter, advanced by angVelocity each update
  /**
   * Photon-to-electron distance from the last update, compared with the sum of the two radii.
   */
  float efdist; //distance between electron and foton
  /**
   * Unit direction of the straight-line path, filled by unit().
   */
  float [] dir;
  
  /**
   * For type 'f', triggered keeps Java's default false because that case does not set it.
   */
  Solid(PGraphics layer, float dimension, float velocity, int index, char type){
    dir=new float [3];
    this.layer = layer;
    this.dimension = dimension;
    this.velocity = velocity;//standardized SPEED
    nextVelocity=velocity;//default for nextvelocity
    angVelocity=0.060f;
    this.type = type;
    tween = 0;
    switch (this.type) {
    case 'F':
      // Starts with the 350 nm colour. fotonAlpha is already 180 when setup() builds the 3D
      // photons.
      currentColour=convert(350,fotonAlpha);
      path=('l');
      triggered = false;
      break;
    case 'f':
      currentColour=color(255,200,0,200);
      path=('l');
      break;
    case 'o':
      currentColour=color(240,240,160);
      path=('e');//default is the elliptical orbit
      triggered = true;
      break;
    }
    x = 0;
    y = 0;
    // Starting position before the first update moves the object onto its path.
    z=-50;//eletron no plano z=-50
    T=0;//default tempo zerado
    finX=0;
    finY=0;
    finZ=0;
    this.index = index;//use for controls and semi-tracking
  }
 


  /**
   * Stores the wavelength and its full-alpha colour; reset() moves both into use.
   */
  void setWL(int nextWL){
    this.nextWL=nextWL;
    this.nextColour = convert(this.nextWL,255);
  }
  void setVelocity(float nextVelocity){
    this.nextVelocity = nextVelocity;
  }

  /*Parametrizacao do vetor de trajetoria*/
  void setStarting(float iniX, float iniY, float iniZ){
   //call setDir after this
   path=('l');
   this.iniX = iniX;
   this.iniY = iniY;
   this.iniZ = iniZ;
  }
  /**
   * Normalizes (dx,dy,dz) into dir, so velocity is travel per update along the line.
   */
  void setDir(float dx, float dy, float dz){
    unit(dx,dy,dz);
  }
  /**
   * Switches the electron from its orbit to a straight line starting where it is now, along
   * (1,-1,-1)/√3, which is about ±0.577 on each axis.
   */
  void elliptical2linear(){
    path = ('l');

    iniX = x;//a trajetoria linear parte da posicao atual
    iniY = y;
    iniZ = z;
    tween = 0;//um novo impacto recomeca a linha na posicao atual
    unit(1,-1,-1);
  }

  /*Elliptical path obtained externally from the own object*/
  void orbitPath(float xCenter,float yCenter, float zCenter,float xCoef, float yCoef, float zCoef){
    path = ('e');
    Xcenter=xCenter;
    Ycenter=yCenter;
    Zcenter=zCenter;
    Xcoef = xCoef;
    Ycoef = yCoef;
    Zcoef = zCoef;
  }

  void display(){
    // An untriggered object draws nothing. Each sphere opens and closes the layer's draw itself,
    // with lights() for shading.
    if (triggered){
      layer.beginDraw();
      layer.noStroke();
      layer.lights(); 
      layer.pushMatrix();                       
      layer.translate(x, y,z);
      layer.fill(currentColour);
      layer.sphere(dimension);
      layer.fill(currentColour);
      layer.sphere(dimension);
      layer.popMatrix();
      layer.endDraw();
   }
  }
  
 /**
  * Photons move along their line, stop past x = -3.3*190 = -627, and on a hit switch the electron
  * to its straight path. The electron either flies straight or runs its orbit, and in both cases
  * publishes its position to eePos.
  */
 void update(){
  if (type == 'F' && triggered){
      tween+=velocity;//atualiza o parametro sobre a linha do foton
      // Position is recomputed from the start point each frame, not added up step by step.
      x = iniX+tween*dir[0];
      y = iniY+tween*dir[1];
      z = iniZ+tween*dir[2];
      
    if (x < -3.3f*(layer.height)){
      untrigger();    //desliga o foton
    }
       
     // eePos holds the electron position from this frame, because draw() and tutorial page 8
     // update the electron before the photons.
     efdist = sqrt((x-eePos[0])*(x-eePos[0])+(y-eePos[1])*(y-eePos[1])+(z-eePos[2])*(z-eePos[2]));//distance between photon and electron
       // A hit needs the centres within 50+20 = 70 px and a photon wavelength shorter than catWL.
       // Below-threshold photons pass through.
       if (efdist <=(eelectronRad+ffotonRad) && currentWL<catWL ){//se aproximou do eletron abaixo de uma certa distancia
         untrigger();//foton sera "destruido"
         
         eelectron.elliptical2linear();
       }
    

   }
   if (type == 'o' && triggered){
     if (path == 'l'){
      tween+=velocity;
      x = iniX+tween*dir[0];
      y = iniY+tween*dir[1];
      z = iniZ+tween*dir[2];
      
      // Compares against the sketch window width plus the 2D electron radius, 950 px in layer x.
      if (x> width+electronRad){
        reset();
      }
     }
     
    // T grows 0.06 per frame. x and z follow the 400 px circle while y falls from 285 (1.5*190) by
    // 100 per unit of T.
    if (path == 'e'){
      T+=angVelocity;
      x = Xcenter+Xcoef*sin(T);
      y = 1.5f*layer.height - T*100;//drop down with time
      z = Zcenter+Zcoef*cos(T);
    }
    
    // Past 1.35π the electron restarts its orbit at T=0.
    if (T >= 1.35f*PI){//fim da orbita (1,35*PI)
     reset();
    }
      eePos[0]=x;
      eePos[1]=y;
      eePos[2]=z;
   }
 }
 
 
 /**
  * Photon reset picks a random orbit parameter between π/2 and 0.9π and starts 1300 px right at
  * the y and z the electron would have at that T. Flying along -x, the photon crosses the orbit
  * where the electron will pass.
  */
 void reset(){
  tween = 0;
  if (type == 'F'){//for foton
      currentWL=nextWL;//update current WaveLenght
      currentColour = nextColour;//update current colour
      velocity = nextVelocity;//update current velocity
      tween = 0;//set to intial tween step
      rand=random(PI/2,PI*0.9f);// angulo aleatorio em radianos, entre PI/2 e 0.9*PI
      iniX = 2*layer.width;//constant near right screen border
      // Same formula as the orbit's y at T = rand: y = 1.5*height - 100*T.
      iniY = 1.5f*layer.height - rand*100;
      iniZ = (eelectron.Zcenter+eelectron.Zcoef*cos(rand));
      unit(-1,0,0);
  }
  
  if (type == 'o'){//for electron
    // The electron returns to its orbit from T = 0 with its next update.
    path = 'e';
    T = 0; //reset time
  }

    
 }
  
 /**
  * Sets dir to (dx,dy,dz) divided by its length. (3,0,-4) becomes (0.6,0,-0.8).
  */
 void unit(float dx,float dy, float dz){//convertion of dx,dy,dz in unitary values
  float length = sqrt(dx*dx+dy*dy+dz*dz);
  dir[0] = dx/length;
  dir[1] = dy/length;
  dir[2] = dz/length;
 }

  /**
   * Turns the object on and restarts its path in one call, so each trigger picks up the latest
   * stored wavelength.
   */
  void trigger(){
   triggered = true;
   reset();
  }
  void untrigger(){
   triggered = false;
  }
  

  boolean check(){
    return triggered;
  }
}

/**
 * Switches off every 3D photon at once without resetting it. Used when a tutorial page opens and
 * when the tutorial closes.
 */
public void blackout(){
  
  for (int n= 0; n < ffotonN; n++){
    ffoton[n].untrigger();
  }  
}


/**
 * Flat particle drawn in the simulation layer. A photon ('f') flies leftward from a fixed column
 * to a random point on the emitter ring and, if its wavelength is short enough, fires the electron
 * with its own index. An electron ('e') flies from that ring point toward the collector at the
 * centre, speeding up or slowing down with the EMF.
 */
class Particle{

  float iniX,iniY;
  float finX,finY;
  float radius; //radius
  float velocity; //speed
  float nextVelocity;//future speed
  float x, y; //position
  float tween; //to draw along the path
  float rand;
  /**
   * eAng is the angle on the emitter where the electron starts; edgeRad/2 is the emitter radius
   * used for start and end points.
   */
  float eAng,edgeRad;

  int index;
  int currentColour;//current particle colour
  int nextColour;
  int currentWL;//current wavelength
  int nextWL;   //future wavelength
  boolean triggered;//whether the particle is active
  PGraphics layer;

  char type;

  /**
   * maxVel is the top starting speed, set from the wavelength in reset(). acel is not used in the
   * shown code.
   */
  float acel, maxVel;

  Particle(PGraphics layer, float radius, float velocity, int index, char type){
    // " this " represents the local object variable instance
    this.layer = layer;
    this.radius = radius;
    this.velocity=velocity;
    nextVelocity=velocity;

    this.type = type;
    tween = 0;
    // catRad 380 gives 340, and the path formulas halve it, putting points 170 px from the centre.
    edgeRad = catRad-40;


    switch (this.type) {
    case 'e':
      currentColour=color(240,240,160);
      break;
    case 'f':
      currentColour=convert(350,fotonAlpha);
      break;
      }
    x = 0;
    y = 0;
    this.index = index;//use for controls and semi-tracking
    triggered=false;
    maxVel=5;
  }
  
  /**
   * Stores the wavelength and a colour at the given alpha. The colour is used only after the next
   * reset.
   */
  void setWL(int nextWL, int alpha){
    this.nextWL=nextWL;
    this.nextColour = convert(this.nextWL,alpha);
  }
  /**
   * For electrons only the wavelength matters: reset() turns it into a starting speed.
   */
  void setWL(int nextWL){
       this.nextWL=nextWL;
  }
  void setVelocity(float nextVelocity){
    this.nextVelocity = nextVelocity;
  }

  void setPath(float iniX, float iniY,float finX, float finY){
   this.iniX=iniX;
   this.iniY=iniY;
   this.finX=finX;
   this.finY=finY;
  }
  void setAngle(float eAng){
   this.eAng=eAng;
  }
  void setIndex(int index){
    this.index = index;
  }

  void display(){
   // Untriggered particles draw nothing. Each drawn particle opens and closes the layer's draw
   // itself.
   if (triggered){
    layer.beginDraw();
    layer.fill(currentColour);
    layer.pushMatrix();
    layer.pushStyle();
    layer.noStroke();
    layer.translate(x,y);
    layer.ellipse(0,0,radius,radius);
   layer.popMatrix();
   layer.popStyle();
   layer.endDraw();

  }
 }
  void update(){
   // Photon step: move velocity px along the line from start to target. Passing left of the target
   // point means arrival at the emitter.
   if (type == 'f' && triggered){
     // The direction is rebuilt from the endpoints on every update; a new array is allocated each
     // time.
     float dir[]=new float[2];//temporary unit vector along the trajectory
     unit(finX-iniX,finY-iniY,dir);
      tween+=velocity;//atualiza o parametro sobre a linha do foton
      x = iniX+tween*dir[0];
      y = iniY+tween*dir[1];
      if (x<finX && x!=0 ){//foton chegou ao emissor
        untrigger();//turn it off and trigger the matching electron
        // Emission only when the photon's wavelength is below catWL. The electron at the same
        // index starts from the photon's landing angle, so an electron still in flight is
        // restarted.
        if (currentWL<catWL){
         electron[index].setAngle(rand);
         electron[index].setWL(currentWL);
         electron[index].trigger();
        } 
        
      }
     }
   if (type == 'e' && triggered){
     float dir[]=new float[2];//temporary unit vector along the trajectory
     unit(finX-iniX,finY-iniY,dir);
      // Speed changes by aceleration each frame, so a negative EMF can drive it below zero and
      // reverse the electron.
      velocity+=aceleration;//acao da fem
      tween+=velocity;//atualiza o parametro sobre a linha do eletron
      x = iniX+tween*dir[0];
      y = iniY+tween*dir[1];
      // Electrons travel rightward from the emitter, so passing the centre's x means they reached
      // the collector.
      if (x>finX ){//reached the collector
       untrigger();
      }
      // After reversing, an electron that gets back behind its start is absorbed by the emitter.
      if (x < iniX ){//pushed back to the emitter
        untrigger();
      }
    }
  }

  /**
   * Sets up a fresh path and, for photons, applies the stored wavelength, colour and speed. Called
   * from trigger(), and from setup() for photons.
   */
  void reset(){//Variaveis nessa regiao substituem o construtor
    x = 0;//start in (0,0)
    y = 0;
    if (type == 'f'){
          currentWL=nextWL;//update current WaveLenght
          currentColour = nextColour;//update current colour
          velocity = nextVelocity;//update current velocity
          tween = 0;//set to intial tween step

          // Landing angle within the emitter arc, π-ang..π+ang, which is 0.7π..1.3π.
          rand=random(PI-ang,PI+ang);
          // Photons start at x = 20+480 = 500, level with their target. For rand = π the target is
          // (320-170, 210) = (150, 210).
          iniX = Ox+0.8f*(Hsize);//constant near right screen border
          iniY = Oy+Varea/2+(edgeRad*sin(rand))/2;
          finX = Ox+(Hsize)/2+(edgeRad*cos(rand))/2;
          finY = Oy+Varea/2+(edgeRad*sin(rand))/2;
      }
      if (type == 'e'){
          // Shorter light gives faster electrons: 350 nm gives 4.9 px per frame, 780 gives 3.0,
          // and 565 gives 3.95.
          maxVel=map(nextWL,350,780,4.9f,3.0f);
          // Every tenth electron (index 0, 10, 20...) starts at full speed; the others start at a
          // random speed between half and full.
          if (index%10==0){
            velocity = maxVel;
          }
          else{
            velocity = random(maxVel/2,maxVel);
          }
          tween = 0;
          // Start on the emitter arc at eAng, aimed at the collector at (320, 210).
          iniX = Ox+(Hsize)/2+(edgeRad*cos(eAng))/2;
          iniY = Oy+Varea/2+(edgeRad*sin(eAng))/2;
          finX = Ox+(Hsize)/2;
          finY = Oy+Varea/2;
       }
 }

  /**
   * Counts an activation even if the particle was already in flight, then restarts its path.
   */
  void trigger(){
   if (type=='f') NFtriggered++;
   if (type=='e') NET++;

   triggered = true;
   reset();
  }
  void untrigger(){
   if (type=='f') NFtriggered--;
   if (type=='e') NET--;

   triggered = false;
  }

  boolean check(){
    return triggered;
  }
}

/**
 * Writes the 2D unit vector of (dx,dy) into the caller's array. (3,4) becomes (0.6,0.8).
 */
public void unit(float dx,float dy, float[] unitVec){//convertion of dx,dy in unitary values
  float length = sqrt(dx*dx+dy*dy);
  unitVec[0] = dx/length;
  unitVec[1] = dy/length;
}

/**
 * Paints light.png into the layer, tinted with the light colour at the given alpha; noTint() keeps
 * the tint off later images in the layer.
 */
public void drawContinuous(PGraphics graphics,float x, float y,int colour, float alpha){
  graphics.beginDraw();
  graphics.tint(colour,alpha);
  graphics.image(light,x,y);
  graphics.noTint();
  graphics.endDraw();
}

float tmax;
/**
 * Runs one frame of the help-tip animation and returns the new state. The stages are plain ifs in
 * falling order, so a stage that finishes hands straight on to the next within the same call.
 */
public int helpDD(int state){
  pushStyle();
  noStroke();
  fill(150,235,0);
  // State 6 resets the sizes and drops into widening in the same call.
  if (state==6){//dropDDMenu Trigger
    DD_w=0.0f;
    DD_h=0;
    state--;
  }
  if (state==5){//widening
    roundRect(x,y,DD_w,0);
    // Eases 20% of the remaining gap per frame. From 0 it passes 149 of 150 px after about 23
    // frames, close to one second.
    DD_w+=DD_v*(w-DD_w);
    if (DD_w>=w-1){
       state--;
    }
  }
  if (state==4){//dropping
    roundRect(x,y,w,DD_h);
    DD_h+=DD_v*(hmax-DD_h);
    if (DD_h>=hmax-1){
       state--;
       // Starting the timer when fully open makes the tip stay readable for the full tmax.
       t0=millis();//get the reference time
    }
  }

  if (state==3){//open, showing the tip
    roundRect(x,y,w,DD_h);
    textFont(helv,14);
    fill(0);
    text("Dica: O menu\nAJUDA INTERATIVA\naparece no campo\ninferior esquerdo da\ntela da animação.",x+3,y+15);
    // 5000 ms of display, then collapse.
    if ((millis()-t0>tmax)){
       state--;
    }
  }
  if (state==2){//collapsing
    roundRect(x,y,w,DD_h);
    // Shrinks by 20% each frame until below 1 px.
    DD_h-=DD_v*DD_h;
    if ( DD_h<1){
       state--;
    }
  }
  if (state==1){//narrowing
    roundRect(x,y,DD_w,0);
    DD_w-=DD_v*(DD_w);
    if ( DD_w<1){
       // -1 stops draw() from calling this again until help is turned off and on.
       state=-1;
    }
  }
  popStyle();
  return state;
}

/**
 * True only when no slider is being dragged. Sliders check it before locking, so dragging across
 * another slider does not grab it too.
 */
public boolean noneLocked(){//all the sliders are not locked by mouse
  if (!wlSource.isLocked()
      && !wlCat.isLocked()
      && !intensity.isLocked()
      && !fem.isLocked()){
    return (true);
  }
  return (false);
}

/**
 * Turns a wavelength in nm into a display colour by linear ramps between anchor hues, then dims
 * the two ends of the range. Anything outside 350..780 returns black at the given alpha.
 */
public int convert(int wavelength, int alpha){
float SS;
float R,G,B;

  // Ranges test integer wavelengths, so 439 and 440 fall into adjacent bands with no gap.
  if ((wavelength >= 350) & (wavelength <= 439)){
        SS = map(wavelength,350,440,255,0);
        R=SS;
        G=0;
        B=255;
  }
  else if ((wavelength >= 440) & (wavelength <= 489)){
        SS = 0;
        R=0;
        G=map(wavelength,440,490,0,255);
        B=255;
  }
  else if ((wavelength >= 490) & (wavelength <= 509)){
        SS = map(wavelength,490,510,255,0);
        R=0;
        G=255;
        B=SS;
  }
  else if ((wavelength >= 510) & (wavelength <= 579)){
        // For 565 nm: R = 255*55/70 ≈ 200, G = 255, B = 0, giving yellow-green.
        SS = map(wavelength,510,580,0,255);
        R=SS;
        G=255;
        B=0;
  }
  else if ((wavelength >= 580) & (wavelength <= 644)){
        SS = map(wavelength,580,645,255,0);
        R=255;
        G=SS;
        B=0;
  }
  else if ((wavelength >= 645) & (wavelength <= 780)){
        SS = 0;
        R=255;
        G=SS;
        B=SS;
  }
  else{
      R=0;
      G=0;
      B=0;
  }

  // let the intensity fall off near the vision limits

  if ((wavelength >= 350) & (wavelength <= 419)){
        // At 350 nm the factor is 0.3, rising to 1 at 420. For 400 nm: SS = 0.8, and (113,0,255)
        // becomes (91,0,204).
        SS = 0.3f + 0.7f*(wavelength - 350.0f) / (420.0f - 350.0f);
        R*=SS;
        G*=SS;
        B*=SS;
  }
  else if ((wavelength >= 420) & (wavelength <= 700)){
        SS = 1;
        R*=SS;
        G*=SS;
        B*=SS;
  }
  else if ((wavelength >= 701) & (wavelength <= 780)){
        // Dims from full brightness at 700 nm to 0.3 at 780.
        SS = 0.3f + 0.7f*(780.0f - wavelength) / (780.0f - 700.0f);
        R*=SS;
        G*=SS;
        B*=SS;
  }
  else{
        SS = 0.0f;
        R*=SS;
        G*=SS;
        B*=SS;
  }

  int cor=color(round(R),round(G),round(B),alpha);
  return cor;
}


/**
 * Fills the box, then adds quarter circles of radius 5 at the corners and 5 px strips on each
 * side, so the shape reaches 5 px beyond the box. With boxH 0 it is a 10 px tall bar, which the
 * widening stage uses.
 */
public void roundRect(float x,float y,float boxW,float boxH){
  rectMode(CORNER);
  float diam = 10;
  float right = x + boxW - 1;
  float bottom = y + boxH - 1;
  float edge = diam/2;
  rect(x,y, boxW, boxH);//internal plateau
  arc (x, y, diam, diam, radians(180), radians(270));
  arc (right, y, diam, diam, radians(270), radians(360));
  arc (x, bottom, diam, diam, radians(90), radians(180));
  arc (right, bottom, diam, diam, radians(0), radians(90));
  rect(x, y-edge, boxW, edge);//top edge
  rect(x-edge, y, edge, boxH);//left edge
  rect(x, y+boxH, boxW, edge);//bottom edge
  rect(x+boxW, y, edge, boxH);//right edge
 }

/**
 * Clears the simulation layer and draws the vacuum chamber window and the wire loop with rounded
 * corners, the battery outline and the wire stubs to the collector. All coordinates are relative
 * to (Ox, Oy).
 */
public void buildScenario(PGraphics graphics) {//tubo de vacuo
  float inset=5;//shadow inset
  graphics.beginDraw();
  graphics.background(SimBG);
  graphics.fill(0);

  graphics.pushMatrix();
  graphics.pushStyle();
  graphics.translate(Ox,Oy);//selecionar a translacao do canto superior esquerdo (0,0)
  graphics.noFill();
  graphics.stroke(255);
  graphics.strokeWeight(2);
  // Wire path: from the window's left edge at mid height, left, down, along the bottom, up the
  // right side and back to the window's right edge. Corners are bent by Bezier segments of size
  // radius.
  graphics.beginShape();
  graphics.vertex(Hsize/2 - Harea/2, Varea/2);
  graphics.vertex(radius+0, Varea/2);
  graphics.bezierVertex (0, Varea/2, 0, Varea/2, 0, Varea/2 + radius);
  graphics.vertex(0, Vsize - radius);
  graphics.bezierVertex (0, Vsize, 0, Vsize, radius, Vsize);
  graphics.vertex(Hsize - radius, Vsize);
  graphics.bezierVertex (Hsize, Vsize, Hsize, Vsize, Hsize, Vsize - radius);
  graphics.vertex(Hsize, Varea/2 + radius);
  graphics.bezierVertex(Hsize, Varea/2, Hsize, Varea/2, Hsize - radius, Varea/2);
  graphics.vertex(Hsize/2 + Harea/2,  Varea/2);
  graphics.endShape();

  graphics.fill(160,220,255);
  // Window frame: a light-blue 450x380 box at x 75..525, hollowed by a second box inset 5 px.
  graphics.rect(Hsize/2 - Harea/2,0,Harea,Varea);
  graphics.fill(SimBG);//preenchimento interno da janela
  
  graphics.rect(Hsize/2 - Harea/2 + inset,inset, Harea - 2*inset,Varea - 2*inset);//canvasSim vazado
  graphics.pushStyle();
  graphics.fill(SimBG);//preenche o objeto retangular com a cor do canvas
  // Battery outline at (150, 395), 200x50, filled with the background colour so it cuts the wire.
  // The EMF indicator is drawn over it.
  graphics.rect(Hsize/4,Vsize-femDim/2,4*femDim,femDim);
  graphics.popStyle();
  graphics.line(Hsize/2 - Harea/2,Varea/2,Hsize/2,Varea/2);//line to represent a electrical tube
  graphics.line(Hsize/2 + Harea/2,Varea/2,Hsize/2,Varea/2);
  graphics.popStyle();
  graphics.popMatrix();
  graphics.endDraw();
}

/**
 * Draws the emitter arc around the collector, the collector dot and the work-function colour disk.
 * The origin is moved to the collector at (Ox+Hsize/2, Oy+Varea/2) = (320, 210).
 */
public void buildCathode(PGraphics graphics, int colour) {
    graphics.pushMatrix();//save original coordenated system
    graphics.translate(Ox,Oy);// changing coordenates. set (0,0) in upleft Simulation
    graphics.translate(Hsize/2,Varea/2);
    graphics.pushStyle();

    graphics.fill(150);
    // Outer pie of diameter 418, then an inner one of 342 in the background colour, leaving a ring
    // from radius 171 to 209.
    graphics.arc(0, 0, 1.1f*catRad, 1.1f*catRad, PI-ang, PI+ang);//constructing the ring
    graphics.fill(SimBG);//erase the inside circle
    graphics.arc(0, 0, 0.90f*catRad, 0.90f*catRad, PI-ang, PI+ang);//constructing the ring

    graphics.pushMatrix();
    graphics.rotate(-0.01f);
    // Short lines close the two ends of the ring.
    graphics.line(catRad/2*1.1f*cos(PI-ang),catRad/2*1.1f*sin(PI-ang),
                  catRad/2*0.9f*cos(PI-ang),catRad/2*0.9f*sin(PI-ang));//limit'bottom'
    graphics.line(catRad/2*1.1f*cos(PI+ang),catRad/2*1.1f*sin(PI+ang),
                    catRad/2*0.9f*cos(PI+ang),catRad/2*0.9f*sin(PI+ang));//limit's top
    graphics.fill(255);
    graphics.strokeWeight(2);
    graphics.ellipse(0,0,10,10);//coletor
    graphics.popMatrix();
    graphics.fill(colour);//indicador da cor da funcao trabalho
    graphics.stroke(150);
    graphics.strokeWeight(2);
    // Work-function colour disk at (145, 340) in the layer, under the label drawn in drawLabels().
    graphics.ellipse(-175,130,50,50);

    graphics.popStyle();
    graphics.popMatrix();
}

/**
 * Draws the ammeter at (Ox+Hsize/2+Harea*0.62, Oy+Varea/2) = (599, 210), with a needle set from
 * the current operating point.
 */
public void buildAmp(PGraphics graphics) {//amperimetro
  graphics.pushMatrix();
  graphics.pushStyle();
  graphics.noStroke();
  graphics.translate(Ox,Oy);//selecionar a translacao do canto superior esquerdo (0,0)
  graphics.translate(Hsize/2,Varea/2);
  graphics.translate(Harea*0.62f,0);
  graphics.rectMode(CENTER);
  graphics.fill(0,100,255);
  graphics.rect(0,-40,80,120);
  graphics.fill(255);
  graphics.rect(0,-55,70,80);

  graphics.fill(0);
  graphics.translate(0,-25);
  graphics.ellipse(0,0,4,4);
  graphics.noFill();
      graphics.stroke(0);
      // Scale arc from 225 to 315 degrees in screen angles, the upper quarter of a radius-40
      // circle.
      graphics.arc(0, 0, 80, 80, 3.926990816987241f, 5.497787143782138f);
      // Recomputes the operating point from bezTop, bezBottom, bezTan and t as they were left by
      // the most recent drawGraphic() call, which in draw() runs after this method.
      float yP = bezierPoint(bezTop, bezTop, bezBottom+bezTan, bezBottom, t);//corrente atual sobre a curva do grafico
      if (yP>0){
        yP=0;
      }
      // Maps current to the needle angle. yP 36 goes to 1.25π (the '-' end), yP -108 to 0.75π (the
      // '+' end), and yP 0 to 1.125π ≈ 3.534, the zero mark.
      float angle  =map(yP,36,-108,3.926990816987241f,2.356194490192345f);

      // Positions use (sin, cos), so angle π points straight up. With no emission the needle rests
      // on the zero mark.
      if (sourceWL<catWL) graphics.line(0,0,48*sin(angle),48*cos(angle));//ponteiro
      else graphics.line(0,0,48*sin(3.5342917f),48*cos(3.5342917f));//ponteiro no zero

     graphics.line(40*sin(3.926990817f),40*cos(3.926990817f),48*sin(3.926990817f),48*cos(3.926990817f));
     graphics.line(40*sin(2.356194490f),40*cos(2.356194490f),48*sin(2.356194490f),48*cos(2.356194490f));

     graphics.stroke(0,0,255);
     graphics.fill(0,0,255);
     graphics.line(40*sin(3.5342917f),40*cos(3.5342917f),48*sin(3.5342917f),48*cos(3.5342917f));
    graphics.textFont(helv,8);
    graphics.text("0",55*sin(3.5342917f),55*cos(3.5342917f));
    graphics.textFont(verdanab,10);
    graphics.fill(255,0,0);
    graphics.text("+",-5+30*sin(2.356194490f),30*cos(2.356194490f));
    graphics.fill(0);
    graphics.text("-",30*sin(3.926990817f),30*cos(3.926990817f));
    graphics.textFont(helv,13);
    graphics.fill(255);
    graphics.text("Amperímetro",-36,30);
    graphics.popStyle();
    graphics.popMatrix();
}

/**
 * Two-sided bar that grows from its centre toward the positive pole: right for positive EMF, left
 * for negative, with length proportional to the value. Colours come from two precomputed
 * gradients, one per side.
 */
class FEMindicator {
  PGraphics layer;
  float anchorX,anchorY;//controls layer offset
  float x,y;//position index(x),position index(y)
  float index;
  int [] leftGrad,rightGrad;// gradiente (left) & gradiente (right)
  int left,center,right;
  int IWidth;//absolute indicator width
  int IHeight;//indicator height
  int pc;

  FEMindicator (PGraphics layer, float anchorX, float anchorY, float x, float y,int left,int center,int right, int IWidth, int IHeight){//constructor
       this.layer = layer;
       this.IWidth = IWidth;
       this.IHeight = IHeight;
       this.anchorX = anchorX;//MENUS offsets
       this.anchorY = anchorY;
       this.x = x;
       this.y = y;
       // One colour per pixel column on each side: 200/2 = 100 entries.
       leftGrad = new int [IWidth/2];
       rightGrad = new int[IWidth/2];
       setColors(left,center,right);
  }

   void setColors(int left,int center,int right){
      for (int n=0; n<IWidth/2; n++){
         // The gradient starts 30% of the way from the centre colour, so n = 0 is already tinted
         // and from n = 70 on it is the pure end colour.
         index = PApplet.parseFloat(n+30) / PApplet.parseFloat(IWidth/2);
         index = constrain(index, 0.0f, 1.0f);
         leftGrad[n] = lerpColor(center,left,index);
         rightGrad[n] = lerpColor(center,right,index);
      }

   }

   void display(float femValue){//display indexed to level
    layer.pushMatrix();
    layer.pushStyle();
    // Clamped to ±100 so the loops below stay within the 100-entry arrays.
    femValue=constrain(femValue,-100,100);
    layer.translate(anchorX+x+IWidth/2,anchorY+y);//position
    layer.fill(255);
    layer.textFont(verdanab,20);
    if (femValue == 0.0f){
      layer.stroke(255);
      layer.line(0,0,0,IHeight);
    }
    if (femValue > 0.0f){//right gradient (positive)
      // EMF 50 draws 50 one-pixel columns to the right of centre, coloured from rightGrad.
      for (int n=0; n< femValue/100.0f*(IWidth/2); n++){
        layer.stroke(rightGrad[n]);
        layer.line(n,0,n,IHeight);//print vertical bar
      }
      layer.text("+",IWidth/2-22,IHeight/2+8);//plotar '+' indicando polo positivo
    }
    if (femValue < 0.0f){//left gradient (negative)
      for (int n=0; n<abs(femValue)/100.0f*(IWidth/2); n++){
        layer.stroke(leftGrad[n]);
        layer.line(-n,0,-n,IHeight);//print vertical bar
      }
      layer.text("+",-IWidth/2+6,IHeight/2+8);//plotar '+' indicando polo positivo
    }
    layer.popMatrix();
    layer.popStyle();
   }

} 

/**
 * Slider that is horizontal when wider than tall, otherwise vertical. It keeps the handle as a
 * pixel position and maps it to rangeMin..rangeMax on request. Dragging follows the mouse after
 * subtracting the layer offset, and right click returns to the middle.
 */
class GUIslider{
  //slider window parameters
  float XOff,YOff;//buffer PGraphics offset
  float anchorX;//first x-position  as reference for the left,top object
  float anchorY;//first y-position  as reference for the left,top object
  float LGauge;//horizontal lenght of UpDown Indicator
  float WGauge;//vertical width of UpDown Indicator
  float spos,Rmin,Rmax,stdSpos;//sposition, rangeMinimum, Rangemaximum, standard initial of spos
  int value;
  int SWidth,SHeight;
  int trackC;//track Colour
  int gaugeC;//button fill colour
  float [] aux;
  int [] palette;
  int wl;//WaveLenght
  PGraphics layer;
  boolean  over,locked;//flags
  char bgType;//slider background type


  //SLIDER CONSTRUCTOR

 GUIslider(PGraphics layer,float anchorX,float anchorY,
  int sliderWidth, int sliderHeight,float rangeMin,float rangeMax,float spos,char bgType){
    this.layer=layer;//pointer to which layer this will be drawn
    this.anchorX=anchorX;
    this.anchorY=anchorY;
    SWidth=sliderWidth;
    SHeight=sliderHeight;
    // The handle runs across the track: a 150x30 slider gets a 5 px wide, 30 px tall handle.
    LGauge= (SWidth<SHeight)?SWidth:5;
    WGauge= (SWidth<SHeight)?5:SHeight;
    Rmin=rangeMin;//minimumR
    Rmax=rangeMax;//maximumR
    this.spos=spos;
    // Middle of the width, used by right click. For 150 px that is 75, meaning intensity 50% or
    // EMF 0, as the help text says.
    stdSpos=SWidth/2;
    this.bgType=bgType;
    gaugeC=color(200);
    if (this.bgType=='s')
     trackC=color(150);
    // The else pairs with the 'b' test only, so every type except 'b' ends with track colour 150.
    if (this.bgType=='b'){
     trackC=color(50);
    }
    else trackC=color(150);
    // Only sliders on Controls get an offset; sliders on g are already in window coordinates.
    if (this.layer == Controls){
      XOff=XOffset[ControlsPG];
      YOff=YOffset[ControlsPG];
    }
    else{
      YOff=0;
      XOff=0;
    }
  }
  void show(){
    // On g (the tutorial sliders) only the matrix is reset: ending g's draw would end the frame.
    if (layer == g) layer.resetMatrix(); else layer.beginDraw();
    layer.pushMatrix();
    layer.translate(anchorX,anchorY);
    layer.pushStyle();


    layer.strokeWeight(4);
    layer.stroke(255);
    // White line under a thinner coloured one gives the track an outline.
    layer.line(0,0,(SWidth > SHeight)?SWidth:0,(SWidth > SHeight)?0:SHeight);
    layer.strokeWeight(2);
    layer.stroke(trackC);
    layer.line(0,0,(SWidth > SHeight)?SWidth:0,(SWidth > SHeight)?0:SHeight);
    layer.strokeWeight(1);
    layer.stroke(255);
    if (SWidth>SHeight){
      layer.line(0,-0.25f*SHeight,0,0.25f*SHeight);
      layer.line(SWidth,-0.25f*SHeight,SWidth,0.25f*SHeight);
      layer.line(SWidth/2,-0.25f*SHeight,SWidth/2,0.25f*SHeight);
    }
    else{
      layer.line(0,-0.25f*SWidth, 0,0.25f*SWidth);//first& last marks
      layer.line(SHeight,-0.25f*SWidth, SHeight, 0.25f*SWidth);
     layer.line(SHeight/2,-0.25f*SWidth, SHeight/2,0.25f*SWidth);//middle mark

    }

    // Moves to the handle position along the slider's long axis.
    if (SWidth < SHeight){
     layer.translate(0,spos);
    }
    else{
     layer.translate(spos,0);
    }
    layer.stroke(0);
    layer.strokeWeight(1);
    layer.strokeJoin(ROUND);
    layer.fill(gaugeC);
    layer.beginShape();
    layer.vertex(LGauge/2,WGauge/2);
    layer.vertex(LGauge/2,-WGauge/2);
    layer.vertex(-LGauge/2,-WGauge/2);
    layer.vertex(-LGauge/2,WGauge/2);
    layer.endShape(CLOSE);

    layer.popStyle();
    layer.popMatrix();
    if (layer != g) layer.endDraw();
  }

   /**
    * Locks on a left press over the slider when no other slider is locked, follows the mouse while
    * locked, and unlocks on release. A right press jumps to the default position.
    */
   void update(){
    if (over()){
      over = true;
    }
    else{
      over = false;
    }

    if (mousePressed && over && noneLocked()){
      if (mouseButton == LEFT)
        locked = true;
      if (mouseButton== RIGHT)
        spos=stdSpos;

    }

    if (!mousePressed){
      locked = false;
    }
    if (locked && SWidth < SHeight){
      // Vertical case: offset from the top, clamped to 0..SHeight.
      spos = mouseY-anchorY-YOff;
      if (spos < 0.0f){
        spos = 0;
      }
      if (spos > SHeight ){
        spos = SHeight;
      }
    }
    if (locked&& SWidth > SHeight){
      // Horizontal case: for the EMF slider at x 30 in Controls, mouseX 100 gives spos 65, an EMF
      // of about -13.3.
      spos = mouseX-anchorX-XOff;
      if (spos < 0.0f){
        spos = 0;
      }
      if (spos > SWidth){
        spos = SWidth;
      }
    }
  }
  boolean isLocked(){//external function to ask the state
    return locked;
  }

  float getVal(){
    // Linear map from pixels to the range. spos 75 of 150 on the EMF slider gives 0.
    return map(spos,0,(SWidth > SHeight)?SWidth:SHeight,Rmin,Rmax);
  }
  /**
   * Vertical sliders are hit-tested centred on anchorX; horizontal ones are centred on anchorY,
   * matching how show() draws each.
   */
  boolean over(){
    if ( SWidth < SHeight && mouseX > XOff + anchorX - SWidth/2
     && mouseX < XOff + anchorX + SWidth/2
     && mouseY > YOff + anchorY&& mouseY < YOff + anchorY+ SHeight){
      return true;
    }
    if (SWidth > SHeight && mouseX > XOff + anchorX && mouseX < XOff + anchorX + SWidth
    && mouseY > YOff + anchorY - SHeight/2 && mouseY <YOff +  anchorY +SHeight/2){
      return true;
    }
    return false;
  }
  int GetDim(char param){//w,h as they are stored in designed window frame
    int dim =0;
    if ((param == 'h') || (param == 'w')){
     dim=(param=='h')?SHeight:SWidth;
    }
    return dim;
  }

  /**
   * Moves the handle if the result stays within 0..SWidth and returns whether it moved. The
   * tutorial uses a false result to reverse the automatic sweep.
   */
  boolean increment(float delta){
    if ((spos+delta) >= 0 && (spos+delta) <= SWidth){
      spos+=delta;
      return true;
    }
  return false;
  }

}


/**
 * Vertical spectrum bar: row n shows the colour of wavelength 350 + 430*n/SHeight, with a triangle
 * pointer on one side. getVal() returns the raw pixel position, and callers map it to a wavelength
 * range.
 */
class WLslider{
  //slider window parameters
  float XOff,YOff;// buffer PGraphics offset
  float anchorX;//first x-position  as reference for the left,top object
  float anchorY;//first y-position  as reference for the left,top object
  float tri_side;
  float spos;
  int value;
  int SWidth,SHeight;
  float [] aux;
  int [] palette;//private 2D GUI palette array
  int wl;//WaveLenght
  PGraphics layer;
  boolean over,locked; //mouseover & locked flags
  char side;//side of the cursor triangle: 'e' left, 'd' right


  //SLIDER CONSTRUCTOR
 WLslider(PGraphics layer, float anchorX, float anchorY,
  int sliderWidth, int sliderHeight, char side){
       this.layer=layer;//pointer to which layer this will be drawn
       this.anchorX=anchorX;
       this.anchorY=anchorY;
       SWidth=sliderWidth;
       SHeight=sliderHeight;
       // One entry per row plus one; the loop fills rows 0..SHeight-1.
       palette = new int [SHeight+1];//wavelenght palette
       aux = new float [SHeight+1];


    for (int n=0; n<SHeight; n++){
       // For a 200 px bar, row 100 is 565 nm.
       wl = (int) map(n, 0.0f, SHeight, 350, 780);
       palette[n]=convert(wl,255);
       }

       // A 10 px wide slider gets a 12 px triangle.
       tri_side= 1.2f*SWidth;//triangle side
       this.side=side;
       // Same rule as GUIslider: only sliders on Controls get the layer offset for hit tests.
       if (this.layer == Controls){
       XOff=XOffset[ControlsPG];
       YOff=YOffset[ControlsPG];
       }
     else{
      YOff=0;
      XOff=0;
     }
  }
  void show(){
    // On g (the tutorial sliders) only the matrix is reset: ending g's draw would end the frame.
    if (layer == g) layer.resetMatrix(); else layer.beginDraw();
    layer.pushMatrix();
    layer.pushStyle();

    layer.translate(anchorX,anchorY);
    // Default fill and stroke draw the frame; the palette lines cover its inside one row at a
    // time.
    layer.rect(0,0,SWidth,SHeight);
     for (int n=0; n<SHeight; n++){
       layer.stroke(palette[n]);
       layer.line(1, n, SWidth-1, n);//drawing the palette line by line
     }
    // The pointer's tip sits at the handle row on the chosen side.
    layer.translate(0,spos);
     layer.stroke(255);
     layer.strokeWeight(1);
     layer.fill(100);
     if (side == 'e'){
        layer.beginShape(TRIANGLES);
        layer.vertex(0,0);
        layer.vertex(-tri_side*sqrt(3)/2,-tri_side/2);
        layer.vertex(-tri_side*sqrt(3)/2,tri_side/2);
      layer.endShape(CLOSE);
    }
    if (side == 'd'){
       layer.translate(SWidth,0);
       layer.beginShape(TRIANGLES);
       layer.vertex(0,0);
       layer.vertex(tri_side*sqrt(3)/2,-tri_side/2);
       layer.vertex(tri_side*sqrt(3)/2,tri_side/2);
       layer.endShape(CLOSE);
    }

    layer.popMatrix();
    layer.popStyle();
    if (layer != g) layer.endDraw();
  }


 
  /**
   * Same locking rules as GUIslider.update(). Right click sends the pointer to row 0, the 350 nm
   * end.
   */
  void update(){
    if (over()){
      over = true;
    }
    else{
      over = false;
    }

    if (mousePressed && over && noneLocked()){
      if (mouseButton == LEFT)
        locked = true;
      if (mouseButton== RIGHT)
        spos=0;
    }

    if (!mousePressed){
      locked = false;
    }
    if (locked){
      // wlSource sits at y 80 in Controls, which is at y 40, so mouseY 220 gives spos 100, which
      // draw() maps to 565 nm.
      spos = mouseY-anchorY-YOff;
      if (spos < 0.0f){
        spos = 0;
      }
      if (spos > SHeight){
        spos = SHeight;
      }
    }
  }

  boolean isLocked(){//external function to ask the state
    return locked;
  }
  float getVal(){
    return spos;
  }

  boolean over(){
    if (mouseX > XOff + anchorX && mouseX < XOff + anchorX + SWidth
    && mouseY > YOff + anchorY && mouseY < YOff + anchorY+ SHeight){
      return true;
    }
    return false;
  }

  int GetDim(char param){//w,h as they are stored in designed window frame
    int dim =0;
    if ((param == 'h') || (param == 'w')){
     dim=(param=='h')?SHeight:SWidth;
    }
    return dim;

  }
  /**
   * Accepts the step only if the pointer stays within 0..SHeight, and reports whether it moved.
   */
  boolean increment(float delta){
    if ((spos+delta) >= 0 && (spos+delta) <= SHeight){
      spos+=delta;
      return true;
    }
    return false;
  }

  void setVal(float val){
    // Takes a percentage: 45 puts the pointer at 90 px of 200.
    spos = map(val, 0, 100, 0, SHeight);
   }

}
String [] wlSlider = new String [2];
String [] hSlider = new String [2];
/**
 * Wavelengths read from tutorial sliders A and B, in 380..750 nm.
 */
float wlA;
float wlB;
float roam;
/**
 * 1 when the tutorial's work-function wavelength exceeds the light's, that is when emission
 * happens, and 0 otherwise. Also used to blend the indicator between red and green.
 */
int photoact;
/**
 * Step in pixels for the tutorial sliders' automatic sweep; its sign flips at each end.
 */
int direction;
int butSel;
/**
 * Set once the user grabs the animated slider on pages 5-6 (click1) or page 7 (click2), which
 * stops that slider's sweep.
 */
boolean click1;
boolean click2;
/**
 * Cleared whenever the tutorial page changes, so each page's one-time setup runs on its first
 * frame.
 */
boolean runonce;

String title;
PImage plogo;
/**
 * Fills the title and slider captions read by drawTitle() and drawLabels().
 */
public void setText(){
  title = "Efeito Fotoelétrico";
  wlSlider[0] = "Seletor da\nFunção Trabalho\ndo Emissor";
  wlSlider[1] = "Seletor de\nCor da Fonte\nLuminosa";
  hSlider[0] = "Intensidade \nLuminosa";
  hSlider[1] = "FEM aplicada";
}

public void dynamicText(){
  fill(255);
  drawLabels();
}

/**
 * Paints the 30 px white title bar across the top and the title over it.
 */
public void drawTitle(){
 pushStyle();
 textFont(verdanab,20);
 noStroke();
 fill(255);
 rect(5, 5, width-10, 30);
 fill(0, 15, 210);
 text(title,370, 30);
 popStyle();
}

/**
 * Paints fixed labels in window coordinates: the frequency/energy ruler between the two spectrum
 * sliders, slider captions and end values, the particle legend and names of the parts in the
 * simulation.
 */
public void drawLabels(){
  stroke (255);
  fill (255);
  // Forty 1 px dashes 5 px apart from y 120 to 320, the window span of both spectrum sliders, with
  // a longer tick every 25 px.
  for (int n=0; n< 40; n++){
    line(140,120+5*n,140,(121+5*n));
    if( (n%5) ==0){
     line(135,(120+5*n),145,(120+5*n));
    }
  }
  line(135,320,145,320);
  pushStyle();
  textFont(helv,14);
  textAlign(CENTER);
  text (wlSlider[0],220,70);
  text (wlSlider[1],60,70);
  textAlign(LEFT);
  text (hSlider[0],198,370);
  text (hSlider[1],198,425);
  textFont(helv,12);
  // Scale ends placed beside the ruler: the bottom (y 325) matches slider row 200 and the top (y
  // 125) row 0.
  text ("400THz",92,325);
  text ("790THz",92,125);
  text ("1,65eV",150,325);
  text ("3,30eV",150,125);
  pushMatrix();
  translate(120,286);
  rotate(-HALF_PI);
  textFont(verdanab,12);
  text ("FREQUENCIA",20,0);
  text ("ENERGIA",35,50);
  popMatrix();

  //gauge labeling
  text("0",30,350);
  // End labels for the intensity track (0..100%) and the EMF track (-100%..100%, with 0 under its
  // centre).
  text("100%",170,350);
  text("-100%",15,450);
  text("100%",170,450);
  text("0",106,450);
  fill(240,240,160);
  stroke(240,240,160,180);
  // Legend circles; the photon one uses the current light colour.
  ellipse(320,680,25,25);//electron legend
  noStroke();
  fill(WLcor);
  ellipse(425,680,15,15);//photon legend
  fill(255);
  textFont(helv,13);
  text ("Elétron",340,685);
  text ("Fóton",440,685);
  textFont(helv,11);
  // Placed under the work-function disk: x = 290+300-225+30 = 395, y = 40+210+225-69 = 406.
  text ("Cor\nCorrespondente\nà Função Trabalho",XOffset[SimPG]+(Hsize)/2 - Harea/2+30,YOffset[SimPG]+Vsize/2+Harea/2-69);
  text ("Câmara de Vácuo",750,55);
  text ("Emissor",420,90);
  text ("Bateria",670,500);
  text ("Circuito",750,470);
  text ("Coletor",615,240);
}

/**
 * Status box below the controls, at y 515 and 190 tall, with a 20 px header naming the current
 * mode.
 */
public void statusBox(){
 fill(10,20,30);
 noStroke();
 rect(5, 45+Controls.height, 280, height-100-Vsize);
 fill(20,20,70);
 rect(5, 45+Controls.height, 280,20);
  textFont(helv,14);
 fill(255);
 if (help.isSelected()){
   text("Modo AJUDA",10, 60+Controls.height);
 }
 else{
  text("Modo GRÁFICO",10, 60+Controls.height);
 }

}

/**
 * In help mode prints the text for the hovered item under the header, with a divider above item
 * texts.
 */
public void statusText( int index){
 pushStyle();
 fill(255);
 stroke(50,130,255);
 strokeWeight(1);
 textFont(helv,14);
 if (help.isSelected()){
  pushMatrix();
  translate(0,-4);
  // A divider is drawn only for item texts; the generic tip (index 0) has none.
  if(index >0)line(10 , 103+Controls.height, 280, 103+Controls.height);
  switch(index){
   case 0:text ("Passe o mouse sobre um item para obter\n"+
                "instruções. Passe o mouse sobre esta caixa\n"+
                  "para obter ajuda a respeito do gráfico\n"+
                 "Corrente vs. Voltagem.\n\n"+
                  "Itens com ajuda: todos os controladores,\n"+
                  "botões, emissor, coletor, bateria,\n"+
                 "amperímetro, gráfico, janela de visualização\n"+
                  "tridimensional. ", 10,100+Controls.height);
    break;
   // Smaller font and a 14 px lift let the longer text fit in the box.
   case 1: textFont(helv,13);
           text("SELETOR DA ENERGIA (ou FREQUÊNCIA) DA\n"+
                  "RADIAÇÃO EMITIDA PELAFONTE LUMINOSA\n" +
                "Controla a energia dos fótons incidentes.\n"+
                "Observe que se a Função Trabalho do\n"+
                "material do emissor for superior à energia\n"+
                "dos fótons incidentes, nenhum elétron será\n"+
                "liberado da superfície do Emissor.\n"+
                "TECLADO                             mais = 7 | menos = 1\n"+
                "CLIQUE ESQUERDO    define cursor\n"+
                "CLIQUE DIREITO             volta a posição inicial",10,100+Controls.height-14);
   break;
    case 2: text("SELETOR DA MAGNITUDE DA\n"+
                 "FUNÇÃO TRABALHO DO EMISSOR\n" +
                 "Controla o valor da Função de Trabalho,\n"+
                 "que representa a energia mínima que deve\n"+
                 "ser fornecida a um elétron para liberá-lo\n"+
                 "da superfície de um dado material sólido.\n\n"+
                 "TECLADO                            mais = 9 | menos = 3\n"+
                 "CLIQUE ESQUERDO    define cursor\n"+
                 "CLIQUE DIREITO             volta a posição inicial",10,100+Controls.height-15);
    break;
    case 3: text("INTENSIDADE LUMINOSA\n"+
                  "Este dimmer controla a intensidade\n"+
                 "da radiação emitida pela fonte luminosa,\n"+
                 "e, consequentemente, a densidade de\n"+
                 "fótons do feixe irradiado.\n\n"+
                 "TECLADO                            menos = 4 | mais = 6\n"+
                 "CLIQUE ESQUERDO   define cursor\n"+
                 "CLIQUE DIREITO            50%",10,100+Controls.height);
    break;
    case 4: text("INTENSIDADE DA FEM\n"+
                  "Este dimmer controla o sentido e intensidade\n"+
                 "da Força Eletromotriz (FEM) gerada pela\n"+
                 "bateria. A barra colorida indicada na bateria\n"+
                 "representa a intensidade e o lado positivo[+].\n\n"+
                 "TECLADO                          mais = 8 | menos = 2\n"+
                 "CLIQUE ESQUERDO define cursor\n"+
                 "CLIQUE DIREITO          zera FEM",10,100+Controls.height);
    break;
    case 5: text("MODOS DE VISUALIZAÇÃO DA RADIAÇÃO\n"+
                 "EMITIDA PELA FONTE LUMINOSA\n" +
                 "Um clique no botão alterna entre os modos\n"+
                 "discreto e contínuo da radiação emitida\n"+
                 "pela fonte luminosa.\n"+
                 "O modo contínuo ajuda na visualização dos\n"+
                 "elétrons emitidos.\n\n"+
                 "LIBERADO (default)         modo DISCRETO\n"+
                 "PRESSIONADO                 modo CONTÍNUO\n\n"+
                 "CLIQUE     alterna modo Contínuo/Discreto",10,100+Controls.height-15);
    break;
    case 6: text("BATERIA\n"+"Este indicador mostra a intensidade\n"+
                 "e sentido da fem gerada no circuito. A barra\n"+
                 "colorida indica o pólo positivo da bateria.",10,100+Controls.height);
    break;
    case 7: text("EMISSOR\n"+"Este é o Emissor do experimento.\n"+
                 "Quando irradiado com fótons de energia\n"+
                 "superior à Função de Trabalho do\n"+
                 "material de que é constituído, emite\n"+
                 "elétrons a partir de sua superfície. Dada\n"+
                 "sua origem física, esses elétrons são\n"+
                 "usualmente denominados Fotoelétrons.",10,100+Controls.height);
    break;
    case 8: text("COLETOR\n"+"Este é o Coletor do experimento. Ele\n"+
                 "coleta os elétrons liberados pelo emissor\n"+
                 "e completa o circuito. Com a ajuda de\n"+
                 "um amperímetro, é possível medir a\n"+
                 "corrente gerada pelos fotoelétrons no\n"+
                 "circuito.",10,100+Controls.height);
    break;
    case 9: text("GRÁFICO CORRENTE VS. VOLTAGEM\n"+"Para os parâmetros definidos pelo usuário,\n"+
                 "o gráfico exibe a curva que correlaciona a\n"+
                 "corrente presente no circuito com a FEM\n"+
                 "impressa pela bateria. Os eixos auxiliares\n"+
                 "se cruzam no ponto da curva que representa a\n"+
                 "situação atual. O ponto onde a curva\n"+
                 "intercepta o eixo das voltagens é a\n"+
                 "denominada \"VOLTAGEM DE CORTE\"  (Vo).",10,100+Controls.height);
    break;
    case 10: text("AMPERÍMETRO\n"+"O Amperímetro ilustra a corrente que passa\n"+
                 "pelo circuito sob as condições físicas\n"+
                 "selecionadas.O valor dessa corrente\n"+
                 "corresponde à do regime permanente da\n"+
                 "interação fóton-elétron, que tem início quando\n"+
                 "os primeiros fótons chegam ao emissor.",10,100+Controls.height);
    break;
    case 11: text("VISUALIZAÇÃO TRIDIMENSIONAL\n"+"Esta é uma visualização artística e\n"+
                  "tridimensional da interação fóton-elétron que\n"+
                 "ocorre no cátodo. As esferas brancas\n"+
                "representam os elétrons do emissor e as\n"+
                 "esferas menores coloridas, os fótons\n"+
                 "incidentes.",10,100+Controls.height);
    break;
  }
  popMatrix();
 }
 popStyle();
}

/**
 * Draws one tutorial page on the centred panel and returns the page number after handling the
 * arrows. Next past page 12 closes the tutorial by unselecting its button.
 */
public int tutorial (int page){
  float originX = (width-wT)/2;
  float originY = (height-hT)/2;
  
  // The arrows become selected on mouse release. Unselecting them here at once makes each click
  // move exactly one page.
  if (tutNext.isSelected() ){     
    runonce = false;
    if (page < 12){
      ++page;
    }
    else{
     tutorial.unSelect();
    }  
    tutNext.unSelect();
  }
  
  if (tutPrev.isSelected() ){
    runonce = false;    
    if (page > 1){
      --page;
    }
    tutPrev.unSelect();
  } 
  pushMatrix();
  // Page content is drawn relative to the panel corner at ((945-820)/2, (710-640)/2) = (62.5, 35).
  // The popMatrix at the end undoes this and any translate a page adds.
  translate(originX,originY);
  fill(150,200,255);
  stroke(255);
  strokeWeight(3);
  rect(0,0,wT,hT);

  fill(0);
  fill(0);
  textFont(verdanab,20);
  textAlign(CENTER);
  text("TUTORIAL",wT/2,40);
  textSize(14);

  textFont(helv,18);
  text(page+"/12",wT/2,hT-40);
  textAlign(LEFT);
  switch(page){
    // Pages 1 and 2 share the figure drawn after their texts.
    case 1:
    case 2:
           if (page == 1){
             text("Olá. Este tutorial irá guiá-lo pelas principais características da animação relacionadas ao Efeito\n"+
                  "Fotoelétrico. Primeiro vamos entender o fenômeno que governa esse efeito.\n\n"+
                  "                                                                              O  EFEITO  FOTOELÉTRICO\n\n"+
                  "O Efeito Fotoelétrico consiste na emissão de elétrons pela superfície de um material, quando sobre  \n"+
                  "ela incide radiação eletromagnética, como ilustrado na figura. Por simplicidade, e sem comprometer\n"+
                  "a generalidade da explicação, consideraremos a radiação incidente monocromática.\n\n"+
                  "Todos os materiais sólidos possuem uma \n"+
                  "grandeza característica denominada \n"+
                  "FUNÇÃO TRABALHO, que representa a \n"+
                  "energia mínima necessária para libertar \n"+
                  "os elétrons da superfície do  sólido. \n"+
                  "Sabemos também, que a energia de um \n"+
                  "fóton é igual à constante de Plank vezes a \n"+
                  "frequência da radiação. Assim, a partir \n"+
                  "da igualdade entre a função trabalho e a \n"+
                  "energia do fóton, podemos definir uma \n"+
                  "grandeza característica do processo, a \n"+
                  "chamada FREQUÊNCIA DE CORTE.",30,80);
          }
          if (page == 2){
            text("Quando a energia dos fótons da radiação incidente é maior que a função trabalho ou, equivalente-\n"+
                "mente, quando sua frequência é maior do que a de corte, elétrons podem ser emitidos da superfície\n"+
                "irradiada, sendo, nesse caso, chamados \"fotoelétrons\". A densidade dos fotoelétrons emitidos au -\n"+
                "menta com o aumento da intensidade da radiação incidente. Por outro lado, quando a energia dos  \n"+
                "fótons é menor que  a função trabalho, independentemente da intensidade da radiação incidente,  \n"+
                "elétrons não serão emitidos da superfície irradiada (vide figura).\n\n"+
                "Pela explicação do Efeito Fotoelétrico, descoberto em 1839 por A. E. Becquerel e confirmado \n"+
                "em 1887 por Heinrich Hertz, Albert Einstein recebeu o Prêmio Nobel de Física de 1921.\n\n"+
                "Em nossa animação, consideramos apenas o\n"+
                "caso de emissores metálicos com radiação\n"+
                "eletromagnética monocromática limitada à\n"+
                "faixa de frequências do espectro visível,\n"+
                "isto é, do vermelho ao violeta.",30,80);
          }
            image (tut12, 400, 285);
            textFont(helv,12);
            textAlign(CENTER);
            text("Wikimedia Commons - Photoelectric effect",600,545);
            // Page 2 covers part of the figure with a box in the panel colour, hiding the emitted
            // electrons. Page 1 labels them instead.
            if (page == 2){
              fill(150,200,255);
              noStroke();
              rect(610, 280, 150, 174);
              fill(255, 0, 0);
            }
            else{
              fill(255,0,0);
              text("Elétrons",710,300);
            }
            text("Radiação Eletromagnética\n(fótons)",470,280);
            text("Material Sólido",710,520);
    break;
    case 3:
          text("Agora, vamos descrever a área de da tela onde animamos o experimento que ilustra o Efeito Foto-\n"+
                "elétrico. Ela é composta de uma Câmara de Vácuo (1) dentro da qual temos: um Emissor (2), sólido de \n"+
                "metal em formato côncavo que recebe radiação proveniente da fonte luminosa localizada na regiao (5), \n"+
                "de um Coletor (8), eletrodo puntiforme que coleta elétrons liberados da superfície do emissor. Do lado\n"+
                "externo, temos um Amperímetro (6), que mede a corrente que passa pelo Circuito (7) e de uma Bateria,\n"+
                "(4) capaz de nele imprimir uma força eletro-motriz. Há ainda um indicador (3) que representa qual cor \n"+
                "do espectro visível é constituída de fótons que tem energia igual à da Função Trabalho do Emissor.\n"+
                "O circuito elétrico por onde flui a corrente é destacado em amarelo na figura.",30,80);
              // runonce is false on entering page 3 and this case never sets it, so the figure is
              // drawn on every frame of the page.
              if (!runonce){
                translate(0,40);//shift down the circuit image
                // Shows the simulation layer as last rendered before the tutorial opened, scaled
                // to 455x325.
                image(Simulation, 180, 210, 455, 325);                
                pushStyle();
                fill(200,250,240,150);
                noStroke();
                rect(520,250,20,200);
                fill(200,250,240);
                stroke(30,255,170,150);
                strokeWeight(2);
                int dotSize = 35;
                // Leader lines from the eight numbered circles to the parts named in the page
                // text.
                line(100,270,245,280);
                line(100,340,270,340);
                line(100,410,270,445);
                line(100,490,298,505);
                line(720,270,530,270);
                line(720,340,620,305);
                line(720,410,614,380);
                line(720,490,405,355);
                ellipse(100,270,dotSize,dotSize);
                ellipse(100,340,dotSize,dotSize);
                ellipse(100,410,dotSize,dotSize);
                ellipse(100,490,dotSize,dotSize);
                ellipse(720,270,dotSize,dotSize);
                ellipse(720,340,dotSize,dotSize);
                ellipse(720,410,dotSize,dotSize);
                ellipse(720,490,dotSize,dotSize);
                fill(0);
                textAlign(CENTER);
                text("1",100,275);
                text("2",100,345);
                text("3",100,415);
                text("4",100,495);
                text("5",720,275);
                text("6",720,345);
                text("7",720,415);
                text("8",720,495);
                noFill();
                stroke(255,255,0,100);
                strokeWeight(4);
                rect(195,355,419,158);//destaque do circuito eletrico
                popStyle();
              }
    break;
    case 4:
              text("Relembrando, para que se observe a ocorrência do Efeito Fotoelétrico, a frequência dos fótons da\n"+
                   "da radiação incidente sobre o emissor deve ser maior que a frequência de corte do emissor ou,\n"+
                   "equivalentemente, a energia dos fótons incidentes deve ser maior que a função trabalho do emissor.\n"+
                   "Por outro lado, quando os fotons possuem frequência menor que a de corte (ou seja, energia menor\n"+
                   "que a função trabalho), não há liberação de elétrons a partir da superfície do emissor.\n"+
                   "Nesta animação, a Função Trabalho do emissor, bem como a energia dos fótons incidentes são \n"+
                   "representados por uma cor, que pode variar do vermelho ao violeta. Essas energias podem ser\n"+
                   "ajustadas pelo usuário por meio dos controles \"Seletor de Cor da Fonte Luminosa\" e \"Seletor\n"+
                   "da Função Trabalho do Emissor\", que possuem o aspecto da barra colorida mostrada abaixo.\n"+
                   "Cada cor da barra corresponde a uma energia específica\n"+
                   "ou, equivalentemente, a uma frequência específica.\n"+
                   "Para alterar a energia, basta clicar o mouse sobre\n"+
                   "a barra na cor desejada\n\n"+
                   "Sabe-se que, de acordo com a equação de Plank, a energia \n"+
                   "do fóton (E) e a frequência da radiação (f) são linearmente\n"+
                   "proporcinais:\n                                                       E = h f  ,\n"+
                   "onde h=6,626068*10     m²kg/s é a constante de Plank. \n"+
                   "Do comportamento ondulatório da radiação, temos que:\n                                                        c = λ f  ,\n"+
                   "onde c é a velocidade da luz e λ seu comprimento de onda.\n",30,80);
            noStroke();
            fill(255,150);
            rect(520,280,270,270);
            fill(0);
            stroke(0);
            tutorialA.update();
            tutorialA.show();
            // Maps slider A's 200 px onto 380..750 nm. Frequency in THz is 300000/λ, and energy is
            // frequency times h in eV per THz: 500 nm gives 600 THz and 2.481 eV.
            wlA = round(map(tutorialA.getVal(),0,tutorialA.GetDim('h'),380,750));
            text("Comp. Onda = "+wlA+" nm",650,380);
            text("Frequência    = "+nf(300000/wlA,3,1)+" THz",650,450);
            text("Energia            = "+nf(300000/wlA*0.004135667f,1,3)+" eV",650,520);
            textSize(12);
            // Small exponent drawn beside Planck's constant in the page text.
            text("-34",255,500);//expoente da constante de Plank
            // Starting step for the automatic slider sweep on the following pages.
            direction = 3;
    break;
    // Page 7 falls through into pages 5 and 6. Its first frame puts slider A at 45% (547 nm) and
    // slider B at 10% (417 nm), and sets runonce so page 5's setup is skipped.
    case 7:
            click1 = true;
            if (!runonce){
              click2 = false;
              click1 = false;
              tutorialA.setVal(45);
              tutorialB.setVal(10);
              runonce = true;
            }
    // Page 5 also falls into page 6. The flags cleared here restart the automatic sweep on the
    // page's first frame.
    case 5:
            if (!runonce){
              click2 = false;
              click1 = false;
              runonce = true;
            }
    case 6:
            if (page == 5){
              text("Vamos analisar quais são os resultados da manipulação dos controles seletores de energia na\n"+
                   "animação. O controle da direita foi associado à \"FUNÇÃO TRABALHO do EMISSOR\". Isso significa\n"+
                   "que ele define a energia mínima para liberação de elétrons a partir da superfície do emissor. O  \n"+
                   "controle da esquerda, por sua vez, representa a energia dos fótons da radiação incidente no emissor.\n",30,80);
              text("Altere a energia dos fótons incidentes (clicando na barra colorida da esquerda) e a função trabalho\n"+
                   "do emissor (clicando na barra colorida da direita) e explore sua correlação com a ocorrência do\n"+
                   "Efeito Fotoelétrico. Isso pode ser verificado observando-se a cor do indicador circular abaixo. \n"+
                   "Quando o efeito fotoelétrico ocorre, o indicador possui cor verde e quando o efeito nao ocorre, \n"+
                   "cor vermelha.",30,180);
            }

            if (page == 6){
              text("Além disso, no Efeito Fotoelétrico, quanto maior for a energia dos fótons da radiação incidente no \n"+
                        "emissor, em relação à função trabalho do emissor, maior será a energia cinética máxima dos elétrons \n"+
                        "liberados. Isso está ilustrado, na figura abaixo, pela barra amarela. Como é possível estimar mate- \n"+
                        "maticamente  essa energia cinética? Será discutido adiante.\n\n"+
                        "Altere a energia dos fótons incidentes e a função trabalho do emissor e explore sua correlação com\n"+
                        "a energia cinética máxima dos elétrons liberados pelo emissor , representada pelo comprimento da\n"+
                        "barra amarela",30,80);
            }
            if (page == 7){
              textSize(14);
              text("Consideraremos agora a influência da intensidade da radiação emitida pela fonte luminosa no Efeito Fotoelétrico, que é controlada\n"+
              " na animação pelo dimmer \"Intensidade Luminosa\".\n"+
              "A frequência da radiação luminosa determina a energia dos fótons incidentes no emissor, enquanto a intensidade determina o fluxo\n"+
              "dos fótons incidentes. Quando a energia dos fótons é suficiente para originar o Efeito Fotoelétrico, o aumento da  intensidade \n"+
              "da radiação leva a um aumento da corrente de fotoelétrons gerada no circuito. No entanto, quando a energia dos fótons é inferior\n"+
              "à necessária para gerar o Efeito Fotoelétrico, a corrente de fotoelétrons é nula independentemente da intensidade da radiação\n"+
              "incidente no emissor. Na figura abaixo, o comprimento barra azul está correlacionado com a grandeza da corrente de fotoelétrons \n"+
              "no circuito. Usando os seletores de energia, escolha uma condição em que o Efeito Fotoelétrico ocorre (indicador verde e barra\n"+
              "                                                                                                                      amarela aparecem) e veja a influência da intensidade luminosa utilizando \n"+
              "                                                                                                                      o dimmer Intensidade Luminosa\". Repita o procedimento, escolhendo uma\n"+
              "                                                                                                                      condição em que o Efeito Fotoelétrico não ocorre (indicador vermelho).",30,80);
           }

           // Until the user grabs slider B, it moves 3 px per frame and reverses when increment()
           // hits an end.
           if (!click1 && page != 7){//until the user clicks, the slider moves by itself
            if (!tutorialB.increment(direction)){//invert direction at the slider's ends
              direction *= -1;
              }
              if (tutorialB.isLocked()) {
               click1 = true;
               }
             }
           // On page 7 the intensity slider sweeps instead, until it is grabbed.
           if (!click2 && page==7){
              if (!tutorialC.increment(direction)){//invert direction at the slider's ends
                direction*=-1;
              }
              if (tutorialC.isLocked()){
               click2=true;
              }
            }
            noStroke();
            fill(255,150);
            rect(520,280,275,270);//fundo branco parcial p/ texto controle 1
            rect(35,280,275,270);//fundo branco parcial p/ texto controle 2
            
            fill(0);
            stroke(0);
            tutorialA.update();
            tutorialA.show();
            wlA = round(map(tutorialA.getVal(),0,tutorialA.GetDim('h'),380,750));
            text("      Seletor da Função Trabalho do\n"+
                 "                         EMISSOR ( Φ )",580,340);
            text("Comp. Onda = "+wlA+" nm",650,420);
            text("Frequência    = "+nf(300000/wlA,3,1)+" THz",650,480);
            text("Energia            = "+nf(300000/wlA*0.004135667f,1,3)+" eV",650,540);

            tutorialB.update();
            tutorialB.show();
            wlB = round(map(tutorialB.getVal(),0,tutorialB.GetDim('h'),380,750));
            text("Seletor de Cor da fonte luminosa",110,340);
            text("Comp. Onda = "+wlB+" nm",120,420);
            text("Frequência    = "+nf(300000/wlB,3,1)+" THz",120,480);
            text("Energia            = "+nf(300000/wlB*0.004135667f,1,3)+" eV",120,540);
            // A longer work-function wavelength than the light's means the photons carry enough
            // energy.
            if (wlA > wlB){
              photoact = 1;//true
            }
            else{
              photoact = 0;//false
            }
            
            // This translate adds to the panel offset already applied at the top of tutorial().
            // The indicator and bars below are placed from the combined origin.
            translate(originX,originY);

            translate(wT/2,480);
            stroke(255);
            textAlign(CENTER);
            if (page > 5){
              stroke(255,230,0);
              strokeWeight(20);
              if (wlA > wlB){
              // The kinetic-energy bar rises with the gap: A 547 nm and B 417 nm give map(-130) ≈
              // -35 px upward from y -20.
              line(0,-20,0,map(wlB-wlA,0,370,0,100) -20);
              }
              fill(255,255,0);
              text("Enegia\nCinética",0,-155);//identificar barra         
              fill(0);
            }
            if (page > 6){
              textSize(13);
              text("Intensidade\nLuminosa",-110,-240);              
              stroke(0,0,255);
              strokeWeight(20);
                if (wlA > wlB){
                  // Current bar length is a wavelength factor (2.8 at 380 nm down to 1 at 750)
                  // times intensity scaled to 0..30. At 417 nm and 50% intensity that is about
                  // 2.62*15 ≈ 39 px.
                  line(10,0,10+ map(wlB,380,750,2.8f,1)*map(tutorialC.getVal(),0,100,0,30) ,0);
                }             
              fill(0);
            }
            if (page < 7){
              text("Efeito"+"\n"+"Fotoelétrico",0,50);
              if (photoact==1)  text("ocorre",0, 93);
              if (photoact==0)  text("não ocorre",0, 93);
            }
            else{
                fill(0,0,255);              
                text("Corrente",0, 50);                
            }
            // Red when photoact is 0, green when it is 1.
            fill((1-photoact)*255,(photoact*255),0);
            strokeWeight(2);
            ellipse(0,0,40,40);//photo effect label
            if (page > 6){
              textSize(14);
              fill(0);
              text("0",-322,-247);//identificar barra
              text("100%",-170,-247);//identificar barra
              tutorialC.update();
              tutorialC.show();
            }
            textAlign(LEFT);//back to original text alignment
    break;
    // 3D demo with the work function fixed at 530 nm. The red button sends 650 nm light (no hits)
    // and the blue one 450 nm (hits). Until a button is chosen, photon emission is held back by an
    // infinite fotIntensity.
    case 8:   pushStyle();
              textFont(helv,16);
              text("Para explicar o Efeito Fotoelétrico, isto é, a existência de uma frequência mínima (frequência de corte) da\n"+
                   "radiação incidente no emissor, abaixo da qual não há geração de fotoelétrons, Einstein desenvolveu uma teoria\n"+
                   "de que o feixe de luz pode ser pensado como sendo constituído por pacotes de energia, denominados fótons, \n"+
                   " ou quanta. A energia de um fóton seria proporcional a sua frequência por uma constante 'h', a  constante de \n"+
                   "Planck, de acordo com a relação E = hf, já apresentada (pág. 4). O processo de transferência de energia do fóton\n"+
                   "ao elétron do emissor é um processo binário, ou seja, ou é transferida toda a energia do fóton para o elétron, ou\n"+
                   "nenhuma energia é transferida. Além disso, um elétron não pode absorver simultaneamente a energia de mais de\n"+
                   "um fóton. Abaixo é apresentada uma concepção artística tridimensional desse fenômeno. A esfera branca em\n"+
                   "trajetória orbital representa o elétron exposto a fótons incidentes, com fluxo fixo, representadas pelas esferas\n"+
                   "coloridas. Suponha que a função trabalho do emissor seja 2,3eV, que é a energia associada à luz verde.\n"+
                   "Clique sobre os controles vermelho e azul abaixo, e veja o que acontece com as interações fóton-elétron:\n",30,80);
                   popStyle();
                   text("ENERGIA DOS FÓTONS",300,320);
                   fill(255,0,0);
                   text("<=  menor que",260,338);
                   fill(0,0,255);
                   text("maior que  =>",430,338);
                   fill(0);
                   text("/",400,338);
                   fill(20,160,0);
                   text("FUNÇÃO TRABALHO DO EMISSOR",250,360);
                   
                   // These sketch-wide values are recomputed by draw() every frame once the
                   // tutorial closes.
                   if (!runonce){
                     catWL = 530;//nm
                     blackout();//desligar todos os fotons 3D ao entrar na pagina
                     
                     runonce = true;
                   }
                   
                   if (butSel == 0){
                     // int(infinity*4) is Integer.MAX_VALUE, so the emission test below
                     // practically never passes.
                     fotIntensity = Float.POSITIVE_INFINITY;
                   }
                   else {
                     fotIntensity = 1;
                     
                   }
                   if (butSel == 1){
                     sourceWL = 650;//nm
                   }
                   if (butSel == 2){
                     sourceWL = 450;//nm
                   }
                   
                   Micro.beginDraw();
                   Micro.background(0);
                   Micro.endDraw();
                   
                   // Same order as draw(): the electron first, so eePos is current for the
                   // photons.
                   eelectron.update();
                   eelectron.display();
                   
                   for (int n= 0; n < ffotonN; n++){//3D photon movement
                    ffoton[n].setWL(sourceWL);
                    ffoton[n].update();
                    ffoton[n].display();
                   }
                   
                   if (frameCount%PApplet.parseInt(fotIntensity*4) ==0){
                    ffoton[ffotonIndex].trigger();//emission sequentially
                        
                    ffotonIndex++;//get the next event 
                   }
                   if (ffotonIndex >= (ffotonN )) {
                      ffotonIndex=0;
                   } 
                   // Pasted relative to the panel origin.
                   image (Micro,85,370);
                   
                   butSel = tutButtons(runonce);
    break;
    case 9:    pushStyle();
                textFont(helv,16);
                text("Já vimos que existe uma energia mínima que o fóton da radiação incidente deve apresentar para haver liberação\n"+
                     "ção de elétrons na superfície do emissor, e que ela é definida pela frequência da radiação. Se o fóton possuir\n"+
                     "energia maior do que a correspondente à frequência de corte, após a interação fóton-elétron, o elétron terá energia\n"+
                     "suficiente para se libertar da superfície do emissor, além de energia adicional na forma de energia cinética. Como\n"+
                     "conhecemos a energia dos fótons incidentes h.f, se aplicarmos uma diferença de voltagem desaceleradora entre\n"+
                     "o emissor e o coletor de magnitude Vo tal que a velocidade dos elétrons se anule ao chegar ao coletor, podemos\n"+
                     "estimar a energia cinética inicial Kmax dos elétrons, pois \n"+
                     "                                                                                                                                              Kmax  = e.Vo = h.f - Φ \n\n"+
                     "                                                                                                      Note que a diferença de voltagem Vo (Potencial de corte)\n"+
                     "                                                                                                      independe da radiação incidente.",30,70);
                     text("Varie os parâmetros \n"+
                          "exibidos e observe seus\n"+
                           "respectivos efeitos sobre\n"+
                           "o valor do Potencial de \n"+
                           "Corte (Vo)",30,400);
                     popStyle();
                     
                     // Forces the full curve so the graph can be explored whatever the main
                     // sliders hold. draw() clears it after the tutorial closes.
                     if (!runonce){
                       tutOverride = true;
                     }
                    
                    // Curve colour comes from tutorial slider B, mapped with the same 350..780 nm
                    // range as the main sliders.
                    WLcor=convert (round (map(tutorialB.getVal(),0,wlSource.GetDim('h'),350,780)),fotonAlpha);
                    tutorialB.update();
                    tutorialB.show();
                    tutorialC.update();
                    tutorialC.show();
                    textSize(14);
                    fill(0);                    
                    text("0",147,268);
                    text("100%",287,268);
                    pushMatrix();
                        text("Intensidade\n   Luminosa",184,320);
                        translate(330,480);
                        rotate(-HALF_PI);
                        text("Sel. de Cor da\n Fonte Luminosa",-20,-20);
                    popMatrix();
                    
                    noStroke();
                    fill(90,170,205);                    
                    rect(410,350,330,220);
                    fill(0);
                    pushMatrix();
                    translate (400,-280);
                    scale(1.2f);
                    // With translate(400,-280) and scale 1.2, the graph origin (145,655) lands at
                    // (574,506) in panel coordinates, inside the background box drawn just above.
                    drawGraphic(fem.getVal(),tutorialB.getVal(),tutorialC.getVal());

                    popMatrix();


    break;
    case 10:
            text("Finalmente, o termina-se a montagem do circuito com o Amperímetro.\n"+
                "Este instrumento nos dá a informação que fecha o experimento, a corrente \n"+
                "que passa pelo circuito. Esse é o principal dado de saída do experimento, \n"+
                "e relaciona-se à FEM aplicada no circuito. Ele permite a plotagem do gráfico \n"+
                "\"Corrente vs. Voltagem\", a partir  do qual identifica-se a Voltagem de Corte. \n\n"+
                
                "O funcionamento deste aparelho está correlacionado com quase \n"+
                "todas as outras variáveis da animação. Por esse motivo, deixamos ê\n"+
                "para que vocteste-o fora deste tutorial, que está quase no fim.\n\n\n"+
               "Por último, na página seguinte, apresentaremos as principais das \n"+
                "utilidades práticas do Efeito Fotoelétrico.",30,80);
                strokeWeight(1);
                // Shifts the ammeter, drawn onto the main surface, to sit beside the page text.
                translate(80,-38);
                buildAmp(g);
    break;
    case 11:
            text("UTILIDADES",358,70);
            text("\n"+
                 "1. FOTOMULTIPLICADORES: Tubos de vácuo, extremamente sensíveis à radiação eletro-\n"+
                 "         magnética, tanto na região  visível do espectro, quanto nas suas vizinhanças. São capazes de \n"+
                 "         multiplicar intensidades de radiação de até 100 milhões de vezes, por possuirem um alto ganho \n"+
                 "         e pouco ruido. São de grande utilidade na área médica e nuclear.\n\n"+
                 "2. SENSORES DE IMAGEM: Os sensores de imagem das primeiras câmeras filmadoras eletrônicas \n"+
                 "         usavam fotomultiplicadores.\n\n"+
                 "3. ESPETROSCOPIA FOTOELETRÔNICA : Em um ambiente de alto-vácuo, uma amostra é bom-\n"+
                 "         bardeada por fótons de raios X de energia conhecida. Como a energia dos fotoelétrons\n"+
                 "         emitidos é igual à energia dos fótons incidente menos a Função Trabalho do material da amostra,\n"+
                 "         é possivel determinar a Função Trabalho, e assim, a identidade química do material.\n\n"+
                 "4. ELETROSCÓPIO DE FOLHAS: Capaz de indicar a presença de carga elétrica, funciona pela \n"+
                 "         repulsãodas finas folhas carregadas em seu interior. Quando o eletroscópio está carregado\n"+
                 "         negativamente e é exposto à luz de frequência superior à frequência de corte do material das\n"+
                 "         folhas, os elétrons são liberados das suas superfícies e o aparelho é descarregado, \n"+
                 "         fazendo com que as folhas metálicas caiam.\n\n"+
                 "4. VISÃO NOTURNA: A imagem de equipamentos de visão noturna é gerada a partir de fotoelétrons \n"+
                 "         emitidos por um filme semicondutor, que colidem com uma tela revestida de fósforo, onde\n"+
                 "         a imagem é gerada.\n",30,80);
                 translate(80,-38);
    break;
    case 12:
            textFont(helv,20);
            text("Assim termina o Tutorial da Animação \"Efeito Fotoelétrico\".\nObrigado por acompanhar esta explicação e boa animação!",150,150);
    break;

    }
    popMatrix();
    return page;
}

/**
 * Draws the red and blue choice circles in window coordinates and returns which was pressed last
 * (1 or 2), or 0 when started is false. A held mouse inside a circle's 20 px radius selects it,
 * and the chosen circle gets a yellow outline.
 */
public int tutButtons(boolean started){
  if (!started) selected=0;
  pushMatrix();
  pushStyle();
  // resetMatrix() drops the tutorial's translate so drawing matches the window-space hit test.
  resetMatrix();
  float aX = 250;
  float bX = 670;
  float bY = 365;
  float aY = bY;
  float diameter = 40;
  int colorA;
  int colorB;

  if (mousePressed && sqrt(((mouseX-aX)*(mouseX-aX)+(mouseY-aY)*(mouseY-aY)))<=diameter/2){
    selected = 1;
  }
  if (mousePressed && sqrt(((mouseX-bX)*(mouseX-bX)+(mouseY-bY)*(mouseY-bY)))<=diameter/2){
    selected = 2;
  }
  colorA = colorB = color(100);
  if (selected == 1){
    colorA = color(255,230,0);
  }
  if (selected == 2){
    colorB = color(255,230,0);
  }
  stroke(colorA);
  fill(255,0,0);
  ellipse(aX,aY,diameter,diameter);
  stroke(colorB);
  fill(0,0,255);
  ellipse(bX,bY,diameter,diameter);
  popStyle();
  popMatrix();
  return selected;
}

/**
 * Paints the credits sheet in a centred 820x640 box. Each block's y is derived from the previous
 * one: 64, then 112, 160 and 208 at three font heights apart, with the later blocks spaced by
 * multiples of 15 px.
 */
public void showCredits(){
  int boxH = 640;
  int boxW = 820;
  float fontSize = 16.0f;//equiv to textSize(fontSize)
  pushMatrix();
  translate((width-boxW)/2,(height-boxH)/2);
  fill(255,225);
  rect(0,0,boxW,boxH);
  float yDev = 0.1f*boxH;
  fill(0);
  textAlign(CENTER);
  textFont(verdanab,20);
  text("CRÉDITOS",boxW/2,30);
  textAlign(LEFT);
  textFont(helv,fontSize);

  text("Desenvolvimento:",20,yDev);
  text("Lucas Ferreira Moura (aluno do 2º ano do Curso de Engenharia Mecânica,\n"+
       "Escola Politécnica da Universidade de São Paulo - SP, Brasil)",150,yDev);

  float yOrient = yDev+3*fontSize;
  text("Orientação:",20,yOrient);
  text("Marta Helena Prado Vasconcelos (Departamento de Engenharia Metalúrgica e de Materiais,\n"+
       "Escola Politécnica da Universidade de São Paulo - SP, Brasil)",150,yOrient);

  float yText = yOrient+3*fontSize;
  text("Texto:",20,yText);
  text("Lucas Ferreira Moura \n"+
       "Marta H. P. Vasconcelos",150,yText);
  text("Ultima Modificação: 20/02/2013", 420, yText);

  float yColab = yText+3*fontSize;
  text("Colaboração:",20,yColab);
  text("Tiago Rocha Lima (UI Objects)",150,yColab);
  text("Plataforma:",420,yColab);
  text("Processing v.1.2.1",510,yColab);
  // The logo, loaded in setup(), is drawn at 50x50 beside the platform line.
  image(plogo,650,yColab-30,50,50);//plotar o logo do processing
  float smallSize = 15;

  textFont(verdanab,smallSize);
  float yAboutTitle = yColab + 3*smallSize;
  text("Sobre a Animação:", 20, yAboutTitle);

  textFont(helv,smallSize);
  float yAboutBody = yAboutTitle + 1.2f*smallSize;
  text("A simulação \"Efeito Fotoelétrico\" foi desenvolvida no contexto do projeto 'Animações para Disciplinas Introdutórias\n"+
  "de Ciência e Engenharia dos Materiais', integrante do 'Programa Ensinar com Pesquisa' da Pró-Reitoria de Graduação\n"+
  "da Universidade de São Paulo, ao qual expressamos agradecimento pela concessão da bolsa de Iniciação Científica.\n"+
  "(Programa 2882 -2011)", 20, yAboutBody);

  float yProcTitle = yAboutBody + 6*smallSize;
  textFont(verdanab,smallSize);
  fill (1,43,77);
  text("Sobre o Processing:", 20, yProcTitle);

  textFont(helv,smallSize);
  float yProcBody = yProcTitle + 1.2f*smallSize;
  text("Processing é uma linguagem de programação e ambiente de desenvolvimento opensource, multiplataforma, concebido\n"+
  "para artes eletrônicas e comunidades de desenho visual baseado em Java, que conta com o compartilhamento\n"+
  "de códigos e bibliotecas entre usuários em uma comunidade online. Foi iniciado em 2001 por Casey Reas e Ben Fry,\n"+
  "pesquisadores do MIT (Intituto de Tecnologia de Massachussets), e diponibilizado gratuitamente como software livre\n"+
  "no site 'processing.org', onde é possível fazer download e encontrar diversas referências para seu uso.", 20, yProcBody);

  float refSize = 15;
  fill (0);
  textFont(helv,refSize);
  float yRefs = yProcBody + 7*refSize;
  text("Referências:",20,yRefs);
  text("YOUNG, Hugh & FREEDMAN, Roger. Fisica 4. 12ª ed. São Paulo: Addison Wesley, 2009", 140, yRefs);

  float yRef2 = yRefs + 2*refSize;
  text("Photoelectric Effect. Interactive Simulations. University of Colorado at Boulder. v.1.09\n"+
  "disponível em < http://phet.colorado.edu/en/simulation/photoelectric > (Acesso em 13/09/2011)", 140, yRef2);

  float yRef3 = yRef2 + 3*refSize;
  text("FOWLER, Michael. The Photoelectric Effect. University of Virginia. disponível em \n"+
  "< http://galileo.phys.virginia.edu/classes/252/photoelectric_effect.html > (Acesso em 13/09/2011)",
  140, yRef3);
  text("BRUTON, Dan. Approximate RGB values for Visible Wavelengths. (aproximação linear do algoritmo)\n"+
  "disponível em < http://www.physics.sfasu.edu/astro/color/spectra.html > (Acesso em 13/09/2011)",
  140, yRef3+3*refSize);

  // No style is restored here, so the fill and alignment stay as last set. draw() stops the loop
  // right after this call anyway.
  popMatrix();
}  



  /**
   * Launches the sketch by class name; the name passed must match this class.
   */
  static public void main(String[] args) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "P83_r6_compr" });
  }
}
