/*
 * The game's application adapter runs the main loop as a state machine on the state field. render
 * sends each frame to one draw method per state, and the touch and key handlers send input to
 * matching logic methods. setState swaps the shop sprite sheet and turns ad requests off only
 * during play. Level progress is kept in per-level arrays that loadGame and saveGame read and
 * write in one fixed field order. Each level is a Box2D world whose contact listener queues body
 * pairs, and the world's overridden step handles them before stepping. Shots reuse five projectile
 * slots in turn.
 */
package com.brivavan.crayoncannon;

import cat.platform.android.StageApplicationAdapter;
import cat.platform.android.resource.CatFileReader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.physics.Bomb;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.ObjectTracer;
import com.brivavan.physics.PhysicsWorldBuilder;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import framework.Global;
import framework.Sys;
import framework.animation.normal.CollisionArea;
import framework.animation.normal.Frame;
import framework.animation.normal.Playerr;
import framework.util.AniFont;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Overrides the StageApplicationAdapter hooks for settings, rendering, touch, keys and the
 * pause/resume/dispose lifecycle, and keeps all screen, save and physics state in its own fields.
 */
public class CrayonCannon extends StageApplicationAdapter {
    public static final byte GateLenght = 5;
    private static final int CWJ_HEAP_SIZE = 8 * 1024 * 1024;

    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    /**
     * The values the state field takes. render, pKeyDown, pTouchDown and pTouchUp switch on them,
     * and setState ties side effects such as sprite loading and ad toggling to them.
     */
    private static final int GAME_COVER = 0;
    private static final int GAME_SELECTLV = 1;
    private static final int GAME_MAIN = 2;
    private static final int GAME_VIC = 3;
    private static final int GAME_INTRO = 6;
    private static final int GAME_LOGO = 7;
    private static final int GAME_CLASS = 8;
    private static final int GAME_PAUSE = 9;
    private static final int GAME_SUCCESS = 10;
    private static final int GAME_SHOP = 11;
    private static final int GAME_BUYMIS = 12;
    private static final int GAME_HELP = 13;

    private static boolean liteVersion = false;

    private static int DEV_SCREEN_WIDTH;
    private static int DEV_SCREEN_HEIGHT;
    /**
     * Given a value here, not only in initGameSettings, because the instance field IconWidth is
     * computed from it when the object is built: 800 / 2 gives 400 px per chapter icon.
     */
    private static int SCREEN_WIDTH = 800;
    private static int SCREEN_HEIGHT;
    private static int WORLD_WIDTH;
    private static int WORLD_HEIGHT;
    private static int HALF_SCREEN_WIDTH;
    private static int HALF_SCREEN_HEIGHT;
    private static int HALF_WORLD_WIDTH;
    private static int HALF_WORLD_HEIGHT;
    private static boolean enableSnd = true;
    private static boolean enableMuc = true;

    private static int totalShoot;// 总弹药申请量
    private static int gameOpenTime;

    // 游戏记录文件路径
    public static String REC_FILE_DIR = "ralrelio/100 first dates/";
    /**
     * Resolved through Gdx.files.external. saveGame creates REC_FILE_DIR first if it is missing.
     */
    public static String REC_FILE = REC_FILE_DIR + "rec.dat";
    // 模型名字
    public static String NRedGate = "redgate";
    public static String NYelGate = "yellorgate";
    public static String NBlueGate = "bluegate";
    public static String NGreenGate = "greengate";
    public static String NPrickGate = "prickBoll";
    public static String NDrumGate = "drum";
    public static String NCann1Gate = "cannon1";
    public static String NCann2Gate = "cannon2";
    public static String NCann3Gate = "cannon3";
    public static String NTargetGate = "target";

    /**
     * The gate names above and these body names are compared with the shape names in the loaded
     * world data, by the tracer in initGameResource and by checkGate. Each plain name and its "b"
     * variant count as the same kind of projectile.
     */
    public static String NBody1 = "body1";
    public static String NBody1b = "body1b";
    public static String NBody2 = "body2";
    public static String NBody2b = "body2b";
    public static String NBody3 = "body3";
    public static String NBody3b = "body3b";
    public static String NBody4b = "body4b";
    public static String NBody4 = "body4";
    public static String NBody5 = "body5";
    public static String NBody5b = "body5b";

    /**
     * Number of projectile slots. bodies, firequick, firePos and isFireShow are sized by it, and
     * addPeople cycles peopleIndex modulo this value, so the sixth shot reuses slot 0.
     */
    public static final int peopleSum = 5;
    public static final int speedPc = 300;
    /**
     * Static, so the static getPeople(int) can hand a slot to code that has no instance. A null
     * entry is a slot not yet fired in the current level.
     */
    private static People[] bodies = new People[peopleSum];
    /**
     * Pixel offsets between the cannon body position and where the barrel sprite is drawn.
     * setCannonType sets them for each cannon type.
     */
    public static float cannonLocX = 50;
    public static float cannonLocY = 25;
    /**
     * Barrel radius in pixels. logicGameMain multiplies the aim angle's sine and cosine by these
     * values to place the muzzle, and type 1 cannons widen them to 65.
     */
    public static int CannX = 50;
    public static int CannY = 50;

    private Playerr logo;
    private Playerr cover;
    private Playerr aim;
    private Playerr explo;
    /**
     * A ring of five bomb explosion animations. checkBomb advances explodeIndex modulo 5, so up to
     * five can play at once and a sixth restarts the oldest slot.
     */
    private Playerr[] explo2 = new Playerr[5];
    /**
     * Filled with Vector2 objects in the constructor so that checkBomb can set() them in place, in
     * pixels.
     */
    private Vector2[] bombExploPos = new Vector2[5];
    private float exploX;
    private float exploY;
    private Playerr classPlayer;
    private Playerr cannon;
    private Playerr cannon2;
    private Sound mShootSound;
    private Sound mBtnSound;
    private Sound mVicSound;
    private Sound mCoins;
    private Music mMusic;
    private Playerr scene_cover;

    private Playerr scene_next;

    private CollisionArea CAreaAbout;
    private CollisionArea CAreaHelp;
    private CollisionArea CAreaList;
    private CollisionArea CAreaMusic;
    private CollisionArea CAreaOpenAppoff;
    private CollisionArea CAreaOpenFient;
    private CollisionArea CAreaPlay;
    private CollisionArea CAreaShop;
    private CollisionArea CAreaSound;

    private CollisionArea[] classArea;
    private CollisionArea[] GameUIArea;
    private CollisionArea[] selectArea;
    private CollisionArea[] shopArea;
    private CollisionArea[] successArea;
    private CollisionArea[] pauseArea;

    private Number number1;
    private Image bg;
    /**
     * Starts at -1, which matches no case in render, so nothing is drawn until initGameResource
     * switches to GAME_LOGO.
     */
    private int state = -1;
    public boolean androidMarket = true;

    private ICCActivityHandler handler;
    private PhysicsWorldBuilder worldBuilder;
    private Cannon2World ccWorld;
    private float aimX;
    private float aimY;
    /**
     * One particle system per projectile slot. loadLevel recreates all of them and DrawParticle
     * only updates those whose slot holds a People.
     */
    private CatParticleSystem[] firequick = new CatParticleSystem[peopleSum];
    private static ParticleSystemDef def;
    private static ParticleSystemDef def2;
    /**
     * Pixel position of each slot's particle effect, set through setParticlePos. loadLevel resets
     * both coordinates to -200, off the 800x480 screen.
     */
    private int[][] firePos = new int[peopleSum][2];
    private BodyData[] bodyData; // 物体模型
    private int[] title1Colors;
    private int[] title2Colors;
    private int[] menuColors;
    /**
     * Packed colors stored as signed ints. initTxtColors draws random entries from this table.
     */
    private int[] txtColors = {-15301336, -65536, -14836225, -6994432, -1284693, -12076338, -6269744, -1604499, -12497438};

    private AniFont aniFont1;
    private AniFont aniFont2;
    private BodyData CannonData;
    private DataManager bodyDMlogo; // 模型管理
    private DataManager levelDM; // 模型管理

    /**
     * 100 levels, split into 5 chapters of 20. A chapter index times 20 gives its first level.
     */
    private final int TotleMission = 100;							//总关卡数目
    private int maxLevel = 100;										//当前最大关卡数
    /**
     * Per-level state in one array: -1 locked, 0 unlocked but not cleared, a positive value the
     * fewest shots of a clear. The level-select screen, level loading and unlocking all branch on
     * these three cases.
     */
    private int[] bestShoot = new int[TotleMission];						//每局 最佳记录 射击数
    /**
     * Best clear time in seconds, -1 when there is none. The totals skip -1 entries.
     */
    private int[] bestTime = new int[TotleMission];							//每局最佳记录 时间
    /**
     * Not a best value: checkLevelFinish adds each clear's GameGold to it, so replays keep raising
     * the level's total.
     */
    private int[] bestGold = new int[TotleMission];							//每局最佳记录 金币
    /**
     * 0 to 3 stars per level, kept at the highest earned.
     */
    private int[] bestStar = new int[TotleMission];
    /**
     * Chapter unlock flags. loadGame forces chapter 0 open, and each open chapter's
     * MissionOpenGold cost is subtracted in getTotleGold.
     */
    private boolean[] ClassOpen = new boolean[5];				//每章开放情况
    private int OpenMission = 0;										//总共通过关卡
    private int TotleTime = 0;											//总记录时间
    private int TotleBody = 0;											//总发射子弹数量
    private int TotleGold = 0;											//总金额
    private int buyGold = 0;											//购买的所有金币总和
    private int AllGold = 0;
    /**
     * Coin price of opening each chapter. It is never taken from a stored balance: while
     * ClassOpen[i] is true, getTotleGold simply reports that much less.
     */
    private int[] MissionOpenGold = {0, 40000, 50000, 70000, 80000}; 	//开启每章的金币
    /**
     * The totals last submitted to the score boards, kept in the save file. 0 means nothing has
     * been submitted yet.
     */
    private int LeaderGold = 0;											//云端最高金币纪录
    private int LeaderTime = 0;											//云端最快时间纪录
    private int LeaderBody = 0;											//云端最少子弹纪录
    private int SuccesTime;												//完成当前关卡时显示给玩家的时间
    private int SuccesShot;												//完成当前关卡时显示给玩家的子弹数量
    private int SuccesGold;												//完成当前关卡时显示给玩家的金币数量
    /**
     * Price of unlocking a single level in SpendLVGold, and the figure shown in the unlock
     * dialogs.
     */
    private final int OpenLvGold = 1000;								//解锁关卡需要的金币
    /**
     * Coins the current attempt is worth. loadLevel starts it at 3000 minus what the level already
     * earned, and logicGameMain takes 300 for each shot after the first, never going below 0.
     */
    private int GameGold = 0;
    /**
     * Whole seconds since StartTime, capped at 99 by OtherSystemRun.
     */
    private int GameTime = 0;											//当前关卡所需要花费的时间
    /**
     * Moved forward by each paused span, in logicPause and resume, so that paused time does not
     * count toward GameTime.
     */
    private long StartTime = 0;											//当前关卡开始时间
    private long PauseTime = 0;											//当前关卡暂停时间


    /**
     * Filled by the world tracer while loadLevel builds a level, and cleared at the start of the
     * next loadLevel. The contact checks compare bodies against these lists by identity.
     */
    private Vector<Body> targets = new Vector<Body>();
    private Vector<Bomb> bombs = new Vector<Bomb>();
    private Vector redgate = new Vector();
    private Vector yellorgate = new Vector();
    private Vector bluegate = new Vector();
    private Vector greengate = new Vector();
    public Vector body1 = new Vector();
    public Vector body2 = new Vector();
    public Vector body3 = new Vector();
    public Vector body4 = new Vector();
    public Vector body5 = new Vector();
    private Vector prickBall = new Vector();
    public Vector drum = new Vector();

    private boolean isNeedCoins = false;
    private int inLvExplodeTime;

    // ///////////////////////////////主场景//////////////////////////////////////////////////
    private int level;
    /**
     * Set on the first qualifying target hit. Several contacts can reach the target in one step,
     * and this flag keeps the records, unlock and save from running twice.
     */
    private boolean levelFinished;
    private long lastHitTime;

    private int shootTime;

    /**
     * Fade-in for the victory overlay. drawSceneVic raises it by 0.01 per frame and clamps it to
     * 1.
     */
    private float VicAlpha = 0;
    private int ClassWidthGap = 50;												//显示框与框之间的距离
    /**
     * Horizontal shift, in pixels, added to every chapter icon's drawn position and removed again
     * in logicClass before hit testing.
     */
    private int StartX = 205;															//当前最左边显示的ICON坐标
    private int ClassPosX = 0;															//所有ICON的X坐标(会根据拖动而变化)
    private int ClassPosY = 100;													//所有ICON的Y坐标
    private int ShowIcon = 2;															//屏幕同时只显示2个ICON
    /**
     * With SCREEN_WIDTH 800 and two icons on screen this is 400, so the carousel stops below are
     * 0, -400, -800, -1200 and -1600.
     */
    private int IconWidth = SCREEN_WIDTH / ShowIcon;							//每个ICON宽度
    /**
     * The ClassPosX value at which each chapter's icon is centered. Moving one chapter right means
     * 400 px further negative.
     */
    private int[] Point = {0, 0 - IconWidth, 0 - IconWidth * 2, 0 - IconWidth * 3, 0 - IconWidth * 4};//每个ICON停靠的位置
    /**
     * The stop the carousel eases toward while no drag is in progress. logicClass, logicSuccess
     * and logicGameBuyMis set it.
     */
    private int goalX;
    private boolean isMoving = false;
    /**
     * PoxBuf is the current drag distance, possibly halved, and PoxBuf2 the ClassPosX value at the
     * moment of the press. Their sum is the new offset.
     */
    private int PoxBuf = 0;
    private int PoxBuf2 = 0;
    private float PointDownX = 0;
    private float PointDownY = 0;
    /**
     * Pixels the carousel moves per frame while it eases to goalX.
     */
    private int SpeedPoint = 16;											//滑动的速度
    private int classTopX = 40;
    private int classTopY = 30;
    private int showClassID = 0;
    /**
     * Selected chapter. It chooses the background image in loadLevel and the level offset page *
     * 20 on the select screen.
     */
    private int page;

    private int LvStartPosx = 20;

    private float flushWhiteStep;								// 剩余文本颜色渐白时步长
    private float flushWhiteTotal;
    private float flushWhiteLimit1 = 80;
    private float flushWhiteLimit2 = 40;
    private float txtFlushWhiteStep;							// 文本颜色渐白时步长
    private boolean isFireShow[] = new boolean[peopleSum];		//标志某号会给粒子是否显示
    private int AimAngle = 0;
    /**
     * Counts rendered frames of the logo scene; the cover screen follows after 300.
     */
    private int tempLogo = 0; // logo 显示时间
    /**
     * The body of a type 1 cannon, taken by the tracer. Recoil forces are applied to it, and it is
     * set to null when a level is finished.
     */
    private Body CannonWheel;

    /**
     * Pixel distance added beyond an exit gate so that a teleported projectile appears outside it.
     */
    private final int PosOffsetGate = 25; //开始显示在门之外的距离
    /**
     * Parallel queues of contact pairs: the listener adds the two bodies of each contact at the
     * same index, and the level world's step handles and clears them.
     */
    private ArrayList<Body> body1s = new ArrayList<Body>();
    private ArrayList<Body> body2s = new ArrayList<Body>();
    /**
     * Slot in explo2 and bombExploPos used by the most recent bomb.
     */
    private int explodeIndex;
    /**
     * Slot addPeople fills next, cycling 0 to 4.
     */
    private int peopleIndex;


    /**
     * Frames since the last shot. drawMainGame raises it by one per frame up to 4 and holds it
     * there; logicGameMain fires only at 4 and resets it, so at least four frames pass between
     * shots.
     */
    private int GaPMain = 0; // 发射间隔计数
    private boolean FirstShoot = false;
    private byte CannonType = 0;
    /**
     * Cannon position in pixels, converted by InitCannon from the body's world position at 32 px
     * per unit.
     */
    private float CannonPosX = 400;
    private float CannonPosY = 600;
    /**
     * Recoil multiplier. applyForce2 scales the barrel vector by it, and applyForce uses it as the
     * force magnitude.
     */
    private int BackForce = 12;//后坐力

    {
        // Instance initializers run in textual order after the field initializers above, so both
        // limits are already set: 80 + 40 = 120.
        flushWhiteTotal = flushWhiteLimit1 + flushWhiteLimit2;
    }

    /**
     * Every entry of bombExploPos gets a vector before any bomb can fire. The title and menu
     * colors are picked once, and ads are requested from the start.
     */
    public CrayonCannon(ICCActivityHandler handler) {
        for (int i = 0; i < bombExploPos.length; i++) {
            bombExploPos[i] = new Vector2();
        }
        this.handler = handler;
        initTxtColors();
        handler.setEnableAdRequest(true);
    }

    /**
     * Fills three palettes with random picks from txtColors: six title colors of each kind and
     * four menu colors. The random value is used directly as an index into txtColors.
     */
    private void initTxtColors() {
        // 初始化标题颜色
        title1Colors = new int[6];
        for (int i = 0; i < title1Colors.length; i++) {
            title1Colors[i] = txtColors[Tool.getRandom(txtColors.length)];
        }

        title2Colors = new int[6];
        for (int i = 0; i < title2Colors.length; i++) {
            title2Colors[i] = txtColors[Tool.getRandom(txtColors.length)];
        }

        menuColors = new int[4];
        for (int i = 0; i < menuColors.length; i++) {
            menuColors[i] = txtColors[Tool.getRandom(txtColors.length)];
        }
    }

    /**
     * Fixes a virtual resolution of 800x480 and derives the half sizes before initGameResource
     * runs, because every UI collision area is re-centered with HALF_WORLD_WIDTH and
     * HALF_WORLD_HEIGHT. The save is loaded before any screen can show it.
     */
    @Override
    public void initGameSettings() {
        // Makes the back key arrive in pKeyDown, where it drives the navigation between screens.
        Gdx.input.setCatchBackKey(true);
        Global.setRootSuffix("cc/");
        Global.needBoldFont = false;
        Global.needItalicFont = false;

        handler.setLanguage();

        Global.setScreenResolution(800, 480);

        SCREEN_WIDTH = 800;
        SCREEN_HEIGHT = 480;

        WORLD_WIDTH = SCREEN_WIDTH;
        WORLD_HEIGHT = SCREEN_HEIGHT;

        HALF_SCREEN_WIDTH = SCREEN_WIDTH / 2;
        HALF_SCREEN_HEIGHT = SCREEN_HEIGHT / 2;

        HALF_WORLD_WIDTH = WORLD_WIDTH / 2;
        HALF_WORLD_HEIGHT = WORLD_HEIGHT / 2;

        loadGame();
        initGameResource();
    }

    /**
     * Wraps each frame in g.begin() and g.end() and draws only the current state's screen. A state
     * with no case, such as the initial -1, leaves the frame empty.
     */
    @Override
    public void render(Graphics g) {
        g.begin();
        g.setColor2D(-15301336);

        switch (state) {
            case GAME_COVER: {
                drawCover(g);
                break;
            }
            case GAME_SELECTLV: {
                drawSceneLvSelect(g);
                break;
            }
            case GAME_MAIN: {
                drawMainGame(g);
                break;
            }
            case GAME_VIC: {
                drawSceneVic(g);
                break;
            }
            case GAME_INTRO: {
                drawSceneIntro(g);
                break;
            }
            case GAME_LOGO: {
                drawLogo(g);
                break;
            }
            case GAME_CLASS: {
                drawClass(g);
                break;
            }
            case GAME_PAUSE: {
                drawGamePause(g);
                break;
            }
            case GAME_SUCCESS: {
                drawGameSuccess(g);
                break;
            }
            case GAME_SHOP: {
                drawShop(g);
                break;
            }
            case GAME_BUYMIS: {
                drawGameBuyMis(g);
                break;
            }
            case GAME_HELP: {
                drawHelp(g);
                break;
            }
        }
        g.end();
    }

    @Override
    public void step() {
        super.step();
    }

    /**
     * Requires shopPlayer, which setState loads on entering GAME_HELP. Frame 3 of that sprite
     * sheet is the help page.
     */
    private void drawHelp(Graphics g) {
        shopPlayer.getFrame(3).paint(g);
    }

    /**
     * Frame 1 of the shop sprite sheet with the spendable coin balance drawn next to a coin icon
     * at the top right.
     */
    private void drawGameBuyMis(Graphics g) {
        shopPlayer.getFrame(1).paint(g);
        cover.getFrame(56).paintFrame(g, classTopX + 520, classTopY);
        aniFont2.drawString(g, getTotleGold() + "", classTopX + 550, classTopY + 5, 6);
    }

    //-----------------------初始化存档
    private void loadGame() {
        // Defaults that remain when no save exists: no time and a locked state for every level. If
        // a read fails partway, the fields read before the failure keep their loaded values and
        // the rest keep these.
        for (int i = 0; i < TotleMission; i++) {
            bestTime[i] = -1;// 初始化为-1
            bestShoot[i] = -1;
        }
        DataInputStream din = null;
        try {// 如果有游戏存档就读取
            // The read order must match saveGame exactly: 5 chapter flags, 100 shot counts, 100
            // times, 100 gold values, buyGold, sound and music flags, OpenMission, the three
            // leader values, gameOpenTime and 100 star counts.
            din = new DataInputStream(Gdx.files.external(REC_FILE).read());

            for (int i = 0; i < 5; i++) {
                ClassOpen[i] = din.readBoolean();
            }
            for (int i = 0; i < TotleMission; i++) {
                bestShoot[i] = din.readInt();
            }
            for (int i = 0; i < TotleMission; i++) {
                bestTime[i] = din.readInt();
            }

            for (int i = 0; i < TotleMission; i++) {
                bestGold[i] = din.readInt();
            }

            buyGold = din.readInt();

            enableSnd = din.readBoolean();
            enableMuc = din.readBoolean();
            OpenMission = din.readInt();
            LeaderGold = din.readInt();
            LeaderTime = din.readInt();
            LeaderBody = din.readInt();
            // Counts launches: each load adds one, and the next saveGame writes the new value.
            gameOpenTime = din.readInt();
            gameOpenTime++;
            for (int i = 0; i < TotleMission; i++) {
                bestStar[i] = din.readInt();
            }
            din.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(din);
        }
        // Runs whether or not the save was read, so chapter 0 and level 0 are always playable,
        // even on a first launch.
        ClassOpen[0] = true;
        if (bestShoot[0] == -1)
            bestShoot[0] = 0;

        // Cached totals for the HUD in drawMainGame; loadLevel refreshes them each time a level
        // starts.
        TotleTime = getTotleTime();
        TotleBody = getTotleBody();
        TotleGold = getTotleGold();
    }

    //---------------------------保存游戏 更新存档
    public void saveGame() {
        // Writes the same layout loadGame reads. Any IO error is printed and the stream closed
        // without being rethrown.
        DataOutputStream dou = null;
        try {
            //--------不是存在就创建该目录
            if (!Gdx.files.external(REC_FILE_DIR).exists()) {
                Gdx.files.external(REC_FILE_DIR).mkdirs();
            }
            // write(false) replaces the file instead of appending, so each save holds one full
            // record.
            dou = new DataOutputStream(Gdx.files.external(REC_FILE).write(false));

            for (int i = 0; i < 5; i++) {
                dou.writeBoolean(ClassOpen[i]);
            }
            for (int i = 0; i < TotleMission; i++) {
                dou.writeInt(bestShoot[i]);
            }

            for (int i = 0; i < TotleMission; i++) {
                dou.writeInt(bestTime[i]);
            }
            for (int i = 0; i < TotleMission; i++) {
                dou.writeInt(bestGold[i]);
            }
            dou.writeInt(buyGold);
            dou.writeBoolean(enableSnd);
            dou.writeBoolean(enableMuc);
            dou.writeInt(OpenMission);
            dou.writeInt(LeaderGold);
            dou.writeInt(LeaderTime);
            dou.writeInt(LeaderBody);
            dou.writeInt(gameOpenTime);
            for (int i = 0; i < TotleMission; i++) {
                dou.writeInt(bestStar[i]);
            }
            dou.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(dou);
        }
    }

    //---------------------提交全部记录
    private void checkNeedSubmitScore() {
        // Only after the last level (index 99) has a recorded clear. The leader values are the
        // totals last submitted (0: none yet), kept in the save, and the board only receives
        // better totals.
        if (bestShoot[99] > 0) {
            if (getTotleAllGold() > LeaderGold) {
                // 1、提交全局的金币
                handler.submitScore(2, getTotleGold(), null);
                LeaderGold = getTotleAllGold();
            }
            if (getTotleTime() < LeaderTime || LeaderTime <= 0) {
                // 2、提交全局的时间
                handler.submitScore(0, getTotleTime(), null);
                LeaderTime = getTotleTime();
            }
            if (getTotleBody() < LeaderBody || LeaderBody <= 0) {
                // 3、提交最小子弹记录
                handler.submitScore(1, getTotleBody(), null);
                LeaderBody = getTotleBody();
            }
        }
    }

    ///------------------------------------遍历bestTime数组 返回总时间
    private int getTotleTime() {
        // Skips -1 entries, so unplayed levels add nothing. For example, times of 12, -1 and 30
        // sum to 42.
        int time = 0;
        for (int i = 0; i < TotleMission; i++) {
            if (bestTime[i] != -1) {
                time += bestTime[i];
            }
        }
        return time;
    }

    //----------------遍历bestShoot数组 返回总用弹药
    private int getTotleBody() {
        // Sums the best shot counts. Locked levels (-1) are skipped, and unlocked but uncleared
        // levels (0) add nothing.
        int body = 0;
        for (int i = 0; i < TotleMission; i++) {
            if (bestShoot[i] != -1) {
                body += bestShoot[i];
            }
        }
        return body;
    }

    //----------------遍历bestGold数组 返回总金币
    private int getTotleAllGold() {
        // No filter is needed because bestGold starts at 0 and only ever grows.
        int allgold = 0;
        for (int i = 0; i < TotleMission; i++) {
            allgold += bestGold[i];
        }
        return allgold;
    }

    //-----返回总金币数量
    private int getTotleGold() {
        // Spendable balance: coins earned plus coins bought, minus the price of every open
        // chapter. With 60000 earned, 0 bought and chapters 0 and 1 open, the result is 60000 - (0
        // + 40000) = 20000.
        int MissionGold = 0;
        for (int i = 0; i < ClassOpen.length; i++) {
            if (ClassOpen[i]) {
                MissionGold += MissionOpenGold[i];
            }
        }
        return (getTotleAllGold() + buyGold - MissionGold);
    }

    //---------------------------增加购买的金币总额
    public void addBuyGold(int Gold) {
        System.out.println("buyGold===" + buyGold + "   Gold===" + Gold);
        // Saved at once, so the purchase survives even if the app is closed before the next save.
        buyGold += Gold;
        saveGame();
    }

    //-------------------遍历当前类别获取总弹药使用量
    private int getClassBodyNum(int page) {
        // Sums a chapter's 20 levels: for page 2, indexes 40 to 59. Locked entries are skipped.
        int temp = 0;
        for (int i = page * 20; i < (page + 1) * 20; i++) {
            if (bestShoot[i] >= 0) {
                temp += bestShoot[i];
            }
        }
        return temp;
    }

    //---------------------获取当前章节闯关获取的总金币
    private int getClassGoldNum(int page) {
        int temp = 0;
        for (int i = page * 20; i < (page + 1) * 20; i++) {
            if (bestGold[i] >= 0) {
                temp += bestGold[i];
            }
        }
        return temp;
    }

    //-----------------------获取当前章节闯关获得的总时间
    private int getClassTimeNum(int page) {
        int temp = 0;
        for (int i = page * 20; i < (page + 1) * 20; i++) {
            if (bestTime[i] >= 0) {
                temp += bestTime[i];
            }
        }
        return temp;
    }

    //-----------------------------选购关卡
    public void SpendLVGold(int Level) {
        // The price is taken from buyGold whatever the balance is made of, so getTotleGold reports
        // 1000 less afterwards. Setting bestShoot to 0 marks the level unlocked but not cleared,
        // and the save runs on both outcomes.
        if (getTotleGold() >= OpenLvGold) {
            buyGold -= OpenLvGold;
            bestShoot[Level] = 0;
            handler.showToast("unlock success");
        } else {
            handler.showToast("unlock failed,need more coins");
        }
        saveGame();
    }

    // ---------------------------其他系统的心跳（根据秒变化）
    private void OtherSystemRun() {
        // Called once per frame from drawMainGame. It updates the clock only during play, so
        // GameTime stays fixed on the pause and success screens.
        if (state == GAME_MAIN) {
            long NowTime = System.currentTimeMillis();
            // The cast applies to the millisecond difference before the integer division, so 12345
            // ms gives 12 seconds.
            GameTime = (int) (NowTime - StartTime) / 1000;//经历的总时间；
            if (GameTime >= 99) {
                GameTime = 99;
            } // 时间不超过99秒
        }
    }

    //-----------------------------逐步增加显示的数值
    private int getProgress(int temp, int gold, int scale, boolean sound) {
        // One step of a counting animation: while temp is below the target it returns temp +
        // scale, otherwise it returns the target. The coin sound plays on each step only when both
        // the sound argument and enableSnd are true.
        if (temp < gold) {
            if (enableSnd) {
                if (sound) {
                    mCoins.play();
                }
            }
            gold = temp + scale;
        }
        return gold;
    }


    /**
     * Loads the sprite sheets and the UI hit areas, the world data for levels, the logo and the
     * five projectile models, and the sounds. It then registers the tracer that sorts built bodies
     * and ends in the logo scene.
     */
    private void initGameResource() {
        number1 = new Number();
        explo = new Playerr(Sys.spriteRoot + "Explo", false, true);
        aim = new Playerr(Sys.spriteRoot + "zhunxin", true, true);
        aim.setAction(0, -1);
        aim.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        for (int i = 0; i < explo2.length; i++) {
            explo2[i] = new Playerr(Sys.spriteRoot + "Explo", false, true);
        }

        // Frames of UI_01 serve as whole screens: 0 level select, 1 cover, 2 chapters, 3 pause, 4
        // success and 5 the in-game HUD. Their collision areas become the buttons.
        cover = new Playerr(Sys.spriteRoot + "UI_01");
        aniFont1 = new AniFont(cover, Const.charSmall, Const.SmallWidth, Const.SmallHeight);
        aniFont1.realWidth = cover.ag.modules[24].width - 4;
        aniFont1.realHeight = cover.ag.modules[24].height;
        aniFont2 = new AniFont(cover, Const.charBig, 26, 40);
        aniFont2.realWidth = cover.ag.modules[29].width - 4;
        aniFont2.realHeight = cover.ag.modules[29].height;
        // Each area is re-centered by the half world size so that it can be compared with touch
        // coordinates directly.
        CAreaPlay = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(0), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaSound = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(1), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaMusic = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(2), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaList = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(3), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaAbout = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(4), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaHelp = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(5), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaShop = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(6), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaOpenFient = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(7), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        CAreaOpenAppoff = Frame.reformCollisionArea(cover.getFrame(1).getCollisionArea(8), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);

        selectArea = Frame.reformCollisionAreas(cover.getFrame(0).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        classArea = Frame.reformCollisionAreas(cover.getFrame(2).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        GameUIArea = Frame.reformCollisionAreas(cover.getFrame(5).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        pauseArea = Frame.reformCollisionAreas(cover.getFrame(3).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        successArea = Frame.reformCollisionAreas(cover.getFrame(4).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        classPlayer = new Playerr(Sys.spriteRoot + "UI_02");
        try {
            // Any exception in this block is printed and the remaining steps of the block are
            // skipped.
            DataInputStream din = Tool.getDataInputStream(Sys.physicsRoot + "2.pwd");
            levelDM = DataManager.createWorldData(din);
            bodyDMlogo = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "logophy.pwd"));
            bodyData = new BodyData[5];
            DataManager bodyDM = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body1.pwd"));
            bodyData[0] = bodyDM.getBodys().getBodyData(0);
            DataManager bodyDM1 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body2.pwd"));
            bodyData[1] = bodyDM1.getBodys().getBodyData(0);
            DataManager bodyDM2 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body3.pwd"));
            bodyData[2] = bodyDM2.getBodys().getBodyData(0);
            DataManager bodyDM3 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body4.pwd"));
            bodyData[3] = bodyDM3.getBodys().getBodyData(0);
            DataManager bodyDM4 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body5.pwd"));
            bodyData[4] = bodyDM4.getBodys().getBodyData(0);
            DataManager bodyDM5 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Cannon2.pwd"));
            CannonData = bodyDM5.getBodys().getBodyData(0);
            worldBuilder = new PhysicsWorldBuilder();
            worldBuilder.buffWorld(levelDM);
            worldBuilder.buffWorld(bodyDM);
            worldBuilder.buffWorld(bodyDM1);
            worldBuilder.buffWorld(bodyDM2);
            worldBuilder.buffWorld(bodyDM3);
            worldBuilder.buffWorld(bodyDM4);

            // The tracer's OnObjectAdded sorts each body into the kind list whose name matches its
            // shape; loadLevel clears these lists first. Cannon shapes instead set the cannon type
            // and its pixel position from the body.
            worldBuilder.setTracer(new ObjectTracer() {
                @Override
                public void OnObjectAdded(Body body, ShapeInBody shape) {
                    String name = shape.shapeData.name;
                    if (name.equals(NTargetGate)) {
                        targets.add(body);
                    } else if (name.equals(NRedGate)) {
                        redgate.add(body);
                    } else if (name.equals(NYelGate)) {
                        yellorgate.add(body);
                    } else if (name.equals(NBlueGate)) {
                        bluegate.add(body);
                    } else if (name.equals(NGreenGate)) {
                        greengate.add(body);
                    } else if (name.equals(NPrickGate)) {
                        prickBall.add(body);
                    } else if (name.equals(NDrumGate)) {
                        drum.add(body);
                    } else if (name.equals(NCann1Gate)) {
                        setCannonType((byte) 0, body.getAngle());
                        InitCannon(body.getPosition());
                    } else if (name.equals(NCann2Gate)) {
                        CannonWheel = body;
                        setCannonType((byte) 1, body.getAngle());
                        InitCannon(body.getPosition());
                    } else if (name.equals(NCann3Gate)) {
                        setCannonType((byte) 2, body.getAngle());
                        InitCannon(body.getPosition());
                    } else if (name.equals(NBody1) || name.equals(NBody1b)) {
                        body1.add(body);
                    } else if (name.equals(NBody2) || name.equals(NBody2b)) {
                        body2.add(body);
                    } else if (name.equals(NBody3) || (name.equals(NBody3b))) {
                        body3.add(body);
                    } else if (name.equals(NBody4) || name.equals(NBody4b)) {
                        body4.add(body);
                    } else if (name.equals(NBody5) || name.equals(NBody5b)) {
                        body5.add(body);
                    }
                    // 5: 炸弹类型
                    if (shape.physicsType == 5) {
                        bombs.add(new Bomb(body, shape.radius, shape.power, shape.threshold));
                    }
                }

                @Override
                public void OnObjectAddFinished() {
                    System.out.println("drum.size=====" + drum.size());
                    ccWorld.InitDrum(drum.size());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mShootSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "bang.ogg"));
        mBtnSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "btn.ogg"));
        mVicSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "vic.ogg"));
        mMusic = Gdx.audio.newMusic(CatFileReader.read(Sys.soundRoot + "bg.ogg"));
        mCoins = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "coins.ogg"));
        // The background music loops. Whether it plays is decided when the logo scene ends and by
        // the music toggles.
        mMusic.setLooping(true);
        // The logo world is built before the first frame so that drawLogo can step it right away.
        loadLogo();
        setState(GAME_LOGO);
    }

    /**
     * Back navigation: intro to cover, game to level select, level select or chapter purchase to
     * chapters, chapters to cover, and cover to exiting. The pause, success, victory and logo
     * screens ignore the key.
     */
    @Override
    public void pKeyDown(int keyCode) {
        // 返回键
        if (keyCode == Input.Keys.BACK) {
            if (state == GAME_INTRO) {
                setState(GAME_COVER);
            } else
                //从主场景返回
                if (state == GAME_MAIN) {
                    setState(GAME_SELECTLV);
                } else
                    //从选关卡到返回到章节选择
                    if (state == GAME_SELECTLV || state == GAME_BUYMIS) {
                        setState(GAME_CLASS);
                    } else
                        //从章节返回菜单
                        if (state == GAME_CLASS) {
                            setState(GAME_COVER);
                        } else if (state == GAME_SHOP || state == GAME_HELP) {
                            if (isNeedCoins) {
                                setState(GAME_CLASS);
                            } else {
                                setState(GAME_COVER);
                            }
                            isNeedCoins = false;
                        } else
                            //从菜单到退出对话框
                            if (state == GAME_COVER) {
                                handler.exitGame();
                            }
        }
    }

    /**
     * Besides storing the state, it loads the screen's sprite sheet: the shop sheet is reloaded on
     * each entry to the shop, chapter purchase, intro, victory or help screens, and the shop and
     * purchase screens take their button areas from frames 0 and 1.
     */
    public void setState(int state) {
        this.state = state;

        if (this.state == GAME_SHOP) {
            shopPlayer = new Playerr(Sys.spriteRoot + "UI_buy");
            shopArea = Frame.reformCollisionAreas(shopPlayer.getFrame(0).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        } else if (state == GAME_BUYMIS) {
            shopPlayer = new Playerr(Sys.spriteRoot + "UI_buy");
            shopArea = Frame.reformCollisionAreas(shopPlayer.getFrame(1).getCollisionAreas(), HALF_WORLD_WIDTH, HALF_WORLD_HEIGHT);
        } else if (state == GAME_INTRO || state == GAME_VIC || state == GAME_HELP) {
            shopPlayer = new Playerr(Sys.spriteRoot + "UI_buy");
        } else if (state == GAME_SUCCESS) {
            SuccesTime = 0;
            SuccesShot = 0;
            SuccesGold = 0;
            cover.setAction(2, 1);
        } else {
            shopPlayer = null;
            shopArea = null;
        }

        if (state == GAME_VIC) {
            VicAlpha = 0;
        }

        // Ads are requested on every screen except active play.
        if (state == GAME_MAIN) {
            handler.setEnableAdRequest(false);
        } else {
            handler.setEnableAdRequest(true);
        }
    }

    /**
     * The sound icon is drawn while sound is on and the music icon while music is off.
     */
    private void drawCover(Graphics g) {
        cover.getFrame(1).paintFrame(g);
        if (enableSnd) {
            cover.getFrame(75).paintFrame(g, 54, 434);
        }
        if (!enableMuc) {
            cover.getFrame(76).paintFrame(g, 145, 433);
        }
    }

    private void drawShop(Graphics g) {
        shopPlayer.getFrame(0).paint(g);
        cover.getFrame(56).paintFrame(g, classTopX + 520, classTopY);
        aniFont2.drawString(g, getTotleGold() + "", classTopX + 550, classTopY + 5, 6);
    }

    /**
     * Every shop area that contains the release point fires. Area 5 opens the reward view, and any
     * other index is passed to buyMarket as the item number.
     */
    private void logicShop(float x, float y) {
        for (int i = 0; i < shopArea.length; i++) {
            if (shopArea[i].contains(x, y)) {
                if (i == 5) {
                    handler.showRewardView();
                } else {
                    handler.buyMarket(i);
                }
            }
        }
    }

    /**
     * Draws the frozen game underneath and fades the victory panel in. Starting at 0 it reaches at
     * least 1 after about 100 frames, and the next frame clamps it to exactly 1, the value
     * pTouchUp waits for.
     */
    private void drawSceneVic(Graphics g) {
        drawMainGame(g);
        g.setAlpha(VicAlpha);
        VicAlpha = VicAlpha >= 1 ? 1 : VicAlpha + 0.01F;
        shopPlayer.getFrame(4).paint(g);
    }

    /**
     * The top bar shows the overall shots, time and coins. The bottom shows the shots and time of
     * the chapter in showClassID, followed by the five chapter icons on the sliding carousel.
     */
    private void drawClass(Graphics g) {
        cover.getFrame(25).paintFrame(g);
        cover.getFrame(55).paintFrame(g, classTopX + 320, classTopY);
        number1.DrawNumber1(g, "" + getTotleBody(), classTopX + 340, classTopY - 18, 0);
        cover.getFrame(54).paintFrame(g, classTopX + 60, classTopY);
        number1.DrawNumber1(g, Tool.mmToTime2(getTotleTime() * 1000), classTopX + 80, classTopY - 18, 0);
        cover.getFrame(56).paintFrame(g, classTopX + 520, classTopY);
        number1.DrawNumber1(g, getTotleGold() + "", classTopX + 545, classTopY - 18, 0);
        cover.getFrame(55).paintFrame(g, classTopX + 200, classTopY + 380);
        number1.DrawNumber1(g, getClassBodyNum(showClassID) + "", classTopX + 220, classTopY + 5 + 360, 0);
        cover.getFrame(54).paintFrame(g, classTopX + 400, classTopY + 383);
        number1.DrawNumber1(g, Tool.mmToTime2(getClassTimeNum(showClassID) * 1000) + "", classTopX + 420, classTopY + 5 + 360, 0);
        for (int i = 0; i < classArea.length; i++) {
            int tp = Toolss.GetNear(Point, ClassPosX);//获取最近的ICON
            CollisionArea temp = classArea[i];
            Frame frame = null;
            // Each chapter has two frames in UI_02: 2i for locked and 2i + 1 for open.
            if (ClassOpen[i]) {
                frame = classPlayer.getFrame(i * 2 + 1);
            } else {
                frame = classPlayer.getFrame(i * 2);
            }
            // The icon chosen by GetNear shrinks with its distance from its stop, by 1/1000 per
            // pixel: at ClassPosX -100, icon 0 (stop 0) is drawn at scale 0.9. Every other icon is
            // drawn at 0.8.
            if (tp == i) {
                frame.frameScaleX = 1 - (Math.abs(ClassPosX - Point[i]) / 1000f);
                frame.frameScaleY = frame.frameScaleX;
            } else {
                frame.frameScaleX = 0.8f;
                frame.frameScaleY = frame.frameScaleX;
            }
            // Icons are drawn shifted by ClassPosX + StartX, and logicClass removes the same shift
            // before hit testing.
            frame.paintFrame(g, ClassPosX + temp.centerX() + StartX, temp.centerY());
        }

        // When not dragging, the offset is clamped to the first and last stops, then eased toward
        // goalX by 16 px per frame. It snaps exactly once within 16 px.
        if (!isMoving) {
            if (ClassPosX >= 0) {
                goalX = 0;
            } else if (ClassPosX <= Point[4]) {
                goalX = Point[4];
            }
            if (ClassPosX > goalX + SpeedPoint) {
                ClassPosX -= SpeedPoint;
            } else if (ClassPosX < goalX - SpeedPoint) {
                ClassPosX += SpeedPoint;
            } else {
                ClassPosX = goalX;
            }
        }
    }

    /**
     * Draws the paused game with the pause panel on top once the cover sheet's open animation has
     * ended. selectId picks the pressed version of the button under the finger, frames 70 to 74.
     */
    private void drawGamePause(Graphics g) {
        drawMainGame(g);
        if (cover.isEnd) {
            if (selectId == 1) {
                cover.getFrame(70).paint(g);
            } else if (selectId == 2) {
                cover.getFrame(71).paint(g);
            } else if (selectId == 3) {
                cover.getFrame(72).paint(g);
            } else if (selectId == 4) {
                cover.getFrame(73).paint(g);
            } else if (selectId == 5) {
                cover.getFrame(74).paint(g);
            } else {
                cover.getFrame(3).paint(g);
            }
            // The sound and music buttons each use one frame for on and another for off, placed at
            // slightly different pixel positions.
            if (enableSnd) {
                cover.getFrame(81).paintFrame(g, 63, 432);
            } else {
                cover.getFrame(22).paintFrame(g, 54, 432);
            }
            if (!enableMuc) {
                cover.getFrame(80).paintFrame(g, 144, 430);
            } else {
                cover.getFrame(24).paintFrame(g, 140, 436);
            }
        }
    }

    /**
     * Counts 0, 1, 2 and wraps, so the result counters advance on every third frame.
     */
    private int SuccesGap;

    /**
     * Draws the frozen level with a full-screen fill over it. Until the cover sheet's entrance
     * animation ends, only that animation plays; then the panel, stars and counters are drawn.
     */
    private void drawGameSuccess(Graphics g) {
        drawMainGame(g);
        g.setColor2D(0x55000000);
        g.fillRect(0, 0, WORLD_WIDTH, WORLD_HEIGHT);
        if (cover.isEnd()) {
            if (selectId == 1) {
                cover.getFrame(67).paint(g);
            } else if (selectId == 2) {
                cover.getFrame(68).paint(g);
            } else if (selectId == 3) {
                cover.getFrame(69).paint(g);
            } else {
                cover.getFrame(4).paint(g);
            }

            // Time and shots count up by 1 and gold by 100 with the coin sound, each toward the
            // value of this attempt.
            SuccesGap = SuccesGap == 2 ? 0 : SuccesGap + 1;
            if (SuccesGap == 0) {
                SuccesTime = getProgress(SuccesTime, GameTime, 1, false);
                SuccesShot = getProgress(SuccesShot, shootTime, 1, false);
                SuccesGold = getProgress(SuccesGold, GameGold, 100, true);
            }
            // One or three stars use result areas 6, 7 and 8 in order. Two stars use areas 9 and
            // 10, positions of their own.
            if (bestStar[level] == 1 || bestStar[level] == 3) {
                for (int i = 0; i < bestStar[level]; i++) {
                    cover.getFrame(99).paintFrame(g, successArea[i + 6].centerX(), successArea[i + 6].centerY());
                }
            } else if (bestStar[level] == 2) {
                cover.getFrame(99).paintFrame(g, successArea[9].centerX(), successArea[9].centerY());
                cover.getFrame(99).paintFrame(g, successArea[10].centerX(), successArea[10].centerY());
            }
            aniFont2.drawString(g, SuccesTime + "", successArea[3].centerX() - 20, successArea[3].centerY(), 6);
            aniFont2.drawString(g, SuccesShot + "", successArea[4].centerX() - 25, successArea[4].centerY(), 6);
            aniFont2.drawString(g, SuccesGold + "", successArea[5].centerX() - 25, successArea[5].centerY(), 6);
        } else {
            cover.paint(g);
            cover.playAction();
        }
    }

    /**
     * Draws the 20 cells of the current chapter. A cell is highlighted while selectId equals its
     * index, and shows a lock, a plain number or the number with its stars, best time and best
     * shots, according to bestShoot.
     */
    private void drawSceneLvSelect(Graphics g) {
        cover.getFrame(0).paintFrame(g);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                int id = i * 5 + j;
                CollisionArea temp = selectArea[id];
                if (selectId == id) {
                    cover.getFrame(8).paintFrame(g, temp.centerX(), temp.centerY());
                } else {
                    cover.getFrame(7).paintFrame(g, temp.centerX(), temp.centerY());
                }

                // Cell index plus the chapter offset: cell 7 on page 1 is level 27, labelled 28.
                int mission = i * 5 + j + page * 20;
                if (bestShoot[mission] == -1) {
                    cover.getFrame(9).paintFrame(g, temp.centerX(), temp.centerY());
                } else if (bestShoot[mission] == 0) {
                    aniFont2.drawString(g, "" + (i * 5 + j + page * 20 + 1), temp.centerX(), temp.centerY(), 3);
                } else {
                    aniFont2.drawString(g, "" + (i * 5 + j + page * 20 + 1), temp.centerX(), temp.centerY(), 3);
                    if (bestStar[mission] >= 1 && bestStar[mission] <= 3) {
                        // StarX centers the row on the cell: one star at cx, two at cx - 10 and cx
                        // + 10, three at cx - 20, cx and cx + 20.
                        int StarX = 0;
                        if (bestStar[mission] == 1) {
                            StarX = 20;
                        }
                        if (bestStar[mission] == 2) {
                            StarX = 10;
                        }
                        for (int z = 0; z < bestStar[mission]; z++) {
                            cover.getFrame(98).paintFrame(g, temp.centerX() - 20 + z * 20 + StarX, temp.centerY() + 27);
                        }
                    }
                    cover.getFrame(26).paintFrame(g, temp.x + LvStartPosx, temp.bottom() - 5);
                    aniFont1.drawString(g, bestTime[mission] + "*", 3 + (temp.x + LvStartPosx), temp.bottom() + 14, 36);
                    cover.getFrame(32).paintFrame(g, temp.x + 30 + Const.SmallWidth * 2 + LvStartPosx, temp.bottom() - 5);
                    aniFont1.drawString(g, bestShoot[i * 5 + j + page * 20] + "", 25 + (temp.x + 30 + Const.SmallWidth * 2 + LvStartPosx), temp.bottom() - 3, 3);
                }
            }
        }
    }

    /**
     * The UI_buy sprite sheet that setState loads for the shop, chapter purchase, intro, victory
     * and help screens, and sets to null elsewhere.
     */
    private Playerr shopPlayer;

    /**
     * Starts or restarts a level. setState comes first so that ads stop, then the shot count,
     * finish flag and explosion count are reset before loadLevel builds the new world.
     */
    private void loadSceneGame(int level) {

        setState(GAME_MAIN);
        shootTime = 0;
        levelFinished = false;
        inLvExplodeTime = 0;

        // Bombs from the previous world are dropped. The tracer refills the list while the new
        // level is built.
        bombs.clear();

        // Projectile slots refer to bodies of the old world, so each is emptied and released. The
        // first shots in the new level then create fresh People through worldBuilder.addToWorld.
        for (int i = 0; i < bodies.length; i++) {
            if (bodies[i] != null) {
                bodies[i].body.clear();
                bodies[i] = null;
            }
        }
        loadLevel(level);
    }

    /**
     * Only slots holding a People have their particles updated, moved to the last position given
     * through setParticlePos, and painted.
     */
    private void DrawParticle(Graphics g) {
        for (int i = 0; i < peopleSum; i++) {
            if (bodies[i] != null) {
                firequick[i].onUpdate();
                firequick[i].setPosition(firePos[i][0], firePos[i][1]);
                firequick[i].paint(g, 0, 0);
            }
        }
    }

    /**
     * Stores the position truncated to whole pixels for slot Id, which must be below peopleSum.
     */
    public void setParticlePos(int Id, float x, float y) {
        firePos[Id][0] = (int) x;
        firePos[Id][1] = (int) y;
    }

    //-----------------------------关卡场景绘制
    private void drawMainGame(Graphics g) {
        g.drawImage(bg, 0, 0, 0);
        drawCannon(g, CannonPosX, CannonPosY - cannonLocY);
        for (int i = 0; i < explo2.length; i++) {
            if (!explo2[i].isEnd()) {
                explo2[i].paint(g, bombExploPos[i].x, bombExploPos[i].y);
                explo2[i].playAction();
            }
        }
        //----------------------画发光等灯
        LightDraw(g);

        // Physics advances only during play and on the success screen. Pause and victory show a
        // frozen world. The step is 70% of the frame time: a 1/60 s frame steps about 0.0117 s.
        if (state == GAME_MAIN || state == GAME_SUCCESS) {
            ccWorld.step(Gdx.graphics.getDeltaTime() * 7 / 10f);
        }
        ccWorld.draw(g);

        if (!explo.isEnd()) {
            explo.paint(g, exploX, exploY);
            explo.playAction();
        }
        DrawParticle(g);
        cover.getFrame(5).paintFrame(g); // 主界面的flash
        aim.playAction();
        aim.paint(g, aimX, aimY);
        // The total time is the recorded best total plus the current attempt, both in seconds,
        // converted to milliseconds for the formatter.
        String TotleTempTime = Tool.mmToTime2(TotleTime * 1000 + GameTime * 1000);
        // Each HUD counter shows this attempt's value and the overall figure: seconds, shots
        // (TotleBody also rises with every shot), and coins.
        number1.DrawNumber0(g, GameTime + "*" + "/" + TotleTempTime, GameUIArea[1].x + 4, GameUIArea[1].y, 0);
        number1.DrawNumber0(g, shootTime + "/" + TotleBody, GameUIArea[2].x + 20, GameUIArea[2].y, 0);
        number1.DrawNumber0(g, GameGold + "/" + TotleGold, GameUIArea[3].x + 20, GameUIArea[3].y, 0);
        aniFont1.drawString(g, (level + 1) + "", GameUIArea[4].x + 15, GameUIArea[4].y - 4, 20);
        // Shows the pressed pause button while a finger is on it during play.
        if (selectId == 1 && state == GAME_MAIN) {
            cover.getFrame(66).paintFrame(g, GameUIArea[0].centerX(), GameUIArea[0].centerY());
        } else {
            cover.getFrame(65).paintFrame(g, GameUIArea[0].centerX(), GameUIArea[0].centerY());
        }
        // The clock is updated after the HUD has been drawn, so the HUD shows the value from the
        // previous frame.
        OtherSystemRun();
        if (!cover.isEnd) {
            cover.paint(g);
            cover.playAction();
        }
        //-----------------子弹发射延迟
        GaPMain = GaPMain == 4 ? 4 : GaPMain + 1;
    }

    /**
     * Rebuilds the world for one level: kind lists cleared, particles recreated, old world
     * released, new world built through the tracer, contact listener attached, and the per-attempt
     * counters reset.
     */
    private void loadLevel(int level) {
        this.level = level;
        // One background image per chapter, named after page.
        bg = Tool.getImage(Sys.spriteRoot + page + ".png");
        // The kind lists must be empty before buildWorld, because the tracer only appends to them.
        targets.clear();
        redgate.clear();
        yellorgate.clear();
        bluegate.clear();
        greengate.clear();
        bluegate.clear();
        drum.clear();
        prickBall.clear();
        body1.clear();
        body2.clear();
        body3.clear();
        body4.clear();
        body5.clear();
        for (int i = 0; i < firequick.length; i++) {
            firequick[i] = null;
        }
        // Each slot i reads its own particle definition, start<i>c.par. A read failure is printed
        // and the system is created from whatever the definition then holds.
        for (int i = 0; i < firequick.length; i++) {
            def2 = new ParticleSystemDef();
            try {
                def2.read(CatFileReader.read("cc/particle/start" + i + "c.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
            firequick[i] = def2.createParticleSystem(true);
            firequick[i].setLifeCycle(Integer.MAX_VALUE);
            firePos[i][0] = -200;
            firePos[i][1] = -200;
        }

        // The level data holds one body group per level, so the level number is used as the index.
        BodyData bodyData = levelDM.getBodys().getBodyData(level);

        // The previous world is cleared before the new one replaces it.
        if (ccWorld != null) {
            ccWorld.clear();
            ccWorld = null;
        }

        // Box2D does not allow bodies to be moved or joints destroyed during contact callbacks, so
        // the listener only queues pairs. This step runs every handler on each queued pair, clears
        // the queues, and only then steps the world.
        ccWorld = new Cannon2World(CatWorld.gEarth, true, this) {
            @Override
            public void step(float timeStep) {
                // For each queued pair, gate teleporting, spike contact, drum hits, bomb triggers
                // and the finish test run in that order.
                for (int i = 0; i < body1s.size(); i++) {
                    Body body1 = body1s.get(i);
                    Body body2 = body2s.get(i);
                    checkGate(body1, body2, redgate);
                    checkGate(body1, body2, yellorgate);
                    checkGate(body1, body2, bluegate);
                    checkGate(body1, body2, greengate);
                    checkprickBall(body1, body2);
                    CheckDrum(body1, body2);
                    checkBomb(body1, body2);
                    checkLevelFinish(body1, body2);
                }
                body1s.clear();
                body2s.clear();
                super.step(timeStep);
            }
        };
        // InitShade runs before the world is built and initColorIndex after it.
        ccWorld.InitShade();
        worldBuilder.buildWorld(bodyData, ccWorld, false);
        ccWorld.initColorIndex();

        ccWorld.setVelocityIterations(6);
        ccWorld.setPositionIterations(6);
        ccWorld.setStepsInStep(3, 1 / 50f);

        // Only beginContact does work. Pre-solve, post-solve and end-contact events are ignored.
        ccWorld.world.setContactListener(new ContactListener() {
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void beginContact(Contact contact) {
                // Contacts are not queued outside active play, so the success screen's physics
                // cannot trigger gates or a second finish.
                if (state != GAME_MAIN)
                    return;
                Body body1 = contact.getFixtureA().getBody();
                Body body2 = contact.getFixtureB().getBody();
                int drumSize = drum.size();
                // A contact involving a drum is reordered so the drum is body1. It is dropped
                // entirely unless the other body's |vx| + |vy| exceeds 5, and queued once.
                for (int i = 0; i < drumSize; i++) {
                    int temp = getDrumId(body2);
                    if (temp != -1) {
                        Body bb = body1;
                        body1 = body2;
                        body2 = bb;
                    }
                    if (getDrumId(body1) != -1) {
                        Vector2 speed = body2.getLinearVelocity();
                        if (!(Math.abs(speed.x) + Math.abs(speed.y) > (5f))) {
                            return;
                        } else {
                            break;
                        }
                    }
                }
                body1s.add(body1);
                body2s.add(body2);
            }
        });

        // Refreshes the cached totals for the HUD, which now include the last saved clear.
        TotleTime = getTotleTime();
        TotleBody = getTotleBody();
        TotleGold = getTotleGold();
        // An attempt is worth 3000 coins less whatever the level has already earned. A first clear
        // of 3 shots banks 3000 - 600 = 2400, so the next replay starts at 600.
        GameGold = 3000 - bestGold[level];
        GameTime = 0;
        FirstShoot = false;
        // The clock starts once the world is ready; pauses move it forward later.
        StartTime = System.currentTimeMillis();
    }

    /**
     * Builds the logo scene's world from the first body group of the logo data. Its step only
     * calls the base step, so no contact checks run.
     */
    private void loadLogo() {
        BodyData bodyData = bodyDMlogo.getBodys().getBodyData(0);
        if (ccWorld != null) {
            ccWorld.clear();
            ccWorld = null;
        }
        ccWorld = new Cannon2World(CatWorld.gEarth, true, this) {
            @Override
            public void step(float timeStep) {
                super.step(timeStep);
            }
        };
        ccWorld.InitShade();
        worldBuilder.buildWorld(bodyData, ccWorld, false);
        ccWorld.initColorIndex();
        ccWorld.setVelocityIterations(6);
        ccWorld.setPositionIterations(6);
        ccWorld.setStepsInStep(3, 1 / 50f);
    }

    //---------------------------画logo场景
    private void drawLogo(Graphics g) {
        // Steps the logo world at the same 70% time scale as the levels.
        ccWorld.step(Gdx.graphics.getDeltaTime() * 7 / 10f);
        ccWorld.draw(g);
        // After 300 frames the cover screen appears and the background music starts or stays
        // paused according to the saved setting.
        if (tempLogo < 300) {
            tempLogo++;
        } else {
            setState(GAME_COVER);
            // Drops the logo data once the scene has ended.
            bodyDMlogo = null;
            if (enableMuc) {
                mMusic.play();
            } else {
                mMusic.pause();
            }
        }
    }

    /**
     * Teleports whatever touches a gate in gateVector to a randomly chosen other gate of the same
     * color. The exit speed keeps its magnitude but points along the exit gate's angle.
     */
    public void checkGate(Body body1, Body body2, Vector gateVector) {
        int x = gateVector.size();
        // A single gate of a color has no partner, so it does nothing.
        if (x > 1) {
            for (int z = 0; z < x; z++) {
                // When body2 is the gate, the two are swapped so that the gate is body1 and the
                // traveller body2. The swap stays in effect for the remaining iterations of the
                // loop.
                if (gateVector.get(z) == body2) {
                    Body temp = body1;
                    body1 = body2;
                    body2 = temp;
                }
                if (gateVector.get(z) == body1) {
                    Playerr region = (Playerr) body2.getUserData();
                    ShapeInBody shape = (ShapeInBody) region.getUserData();
                    String name = shape.shapeData.name;
                    Body goalgate;
                    // Draws random indexes until a gate other than the entry gate comes up.
                    while (true) { //随机获取另一个传送门
                        int gateId = Tool.getRandom(x);
                        goalgate = (Body) gateVector.get(gateId);
                        if (goalgate != body1) {
                            break;
                        }
                    }
                    int GoalDegress = 0;
                    Vector2 Endpos; // 新人位置
                    Vector2 speed = null; // 新人速度
                    // The exit gate's angle decides both the exit direction and which side of the
                    // gate the traveller appears on.
                    float gateAngle = goalgate.getAngle();
                    GoalDegress = (int) (gateAngle * MathUtils.radiansToDegrees);
                    speed = body2.getLinearVelocity();
                    speed = getRotateGateSpeed(speed.x, speed.y, GoalDegress);
                    //如果是人
                    if (name.equals(NBody1) || name.equals(NBody2) || name.equals(NBody3) || name.equals(NBody4) || name.equals(NBody5) ||
                            name.equals(NBody1b) || name.equals(NBody2b) || name.equals(NBody3b) || name.equals(NBody4b) || name.equals(NBody5b)) {
                        // A projectile body is moved together with every body of its People slot,
                        // so the joined figure arrives whole.
                        People bodyPeople = getPeople(body2);
                        if (bodyPeople == null) {
                            return;
                        }
                        // The exit position is in pixels, PosOffsetGate beyond the gate on its
                        // facing side.
                        Endpos = goalgate.getPosition();
                        Endpos = getRotateGatePosition(Endpos.x, Endpos.y, GoalDegress, PosOffsetGate);
                        addGatePeople(bodyPeople, Endpos.x, Endpos.y, speed);
                    } else {
                        // Spike balls and targets are offset by their own scaled radius, and any
                        // other shape kind is left in place.
                        if (name.equals(NPrickGate) || name.equals(NTargetGate)) {
                            Endpos = goalgate.getPosition();
                            Endpos = getRotateGatePosition(Endpos.x, Endpos.y, GoalDegress, (int) (shape.shapeData.radius * shape.zoomX));      //新点坐标在门之外
                            // The velocity is zeroed before the move and the rotated velocity
                            // applied after it. The pixel position is scaled by 1/32 into world
                            // units.
                            body2.setLinearVelocity(new Vector2());   //速度为0
                            body2.setTransform(new Vector2(Endpos.x, Endpos.y).scl(0.03125f), 0); // 先把坐标置过去
                            body2.setLinearVelocity(speed); //把速度赋值老的速度
                        }
                    }
                    // A light animation marks the entry gate, converted to pixels.
                    Vector2 body1Pos = body1.getPosition();
                    LightCreate(1, body1Pos.x * 32f, body1Pos.y * 32f);
                }
            }
        }

    }

    /**
     * Up to 10 gate light animations at once, each with its pixel position in LightPos.
     */
    private Playerr[] gateLight = new Playerr[10];
    private float[][] LightPos = new float[10][2];
    private float gateLightX = -100;
    private float gateLightY = -100;

    /**
     * Takes the first free slot. When all 10 are busy the light is not shown.
     */
    public void LightCreate(int PlayId, float x, float y) {
        for (int i = 0; i < 10; i++) {
            if (gateLight[i] == null) {
                gateLight[i] = new Playerr(Sys.spriteRoot + "light");
                gateLight[i].setAction(PlayId, 1);
                LightPos[i][0] = x;
                LightPos[i][1] = y;
                break;
            }
        }
    }

    /**
     * Plays each active light and frees its slot as soon as the animation reports its end.
     */
    public void LightDraw(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (gateLight[i] != null) {
                gateLight[i].paint(g, LightPos[i][0], LightPos[i][1]);
                gateLight[i].playAction();
                if (gateLight[i].isEnd()) {
                    gateLight[i] = null;
                }
            }
        }
    }

    //----------------传送门速度转移
    private Vector2 getRotateGateSpeed(float speedx, float speedy, int Angle) {
        // Keeps the speed's magnitude and sets its direction to Angle degrees: a velocity of (3,
        // 4) at 90 degrees becomes about (0, 5).
        float GoalSpeed = (float) Math.sqrt(speedx * speedx + speedy * speedy);
        float[] speed = new float[2];
        speed[0] = MathUtils.cos(Angle * MathUtils.degreesToRadians) * GoalSpeed;
        speed[1] = MathUtils.sin(Angle * MathUtils.degreesToRadians) * GoalSpeed;
        return new Vector2(speed[0], speed[1]);
    }

    //-------------------目标点传送门坐标转移
    private Vector2 getRotateGatePosition(float positionx, float positiony, int Angle, int PosOffset) {
        // Normalizes the angle into 0..359 for inputs down to -720: -90 gives 630 % 360 = 270.
        int abs = Math.abs((Angle + 720) % 360);
        float[] pos = new float[2];
        pos[0] = positionx * 32f;
        pos[1] = positiony * 32f;
        // Only angles within 5 degrees of an axis shift the position, each side by its own extra
        // margin. Any other angle is printed and the gate's own position returned, in pixels.
        if (abs >= 0 && abs <= 5) {
            pos[0] += PosOffset + 10;
        } else if (abs >= 85 && abs <= 95) {
            pos[1] += PosOffset + 35;
        } else if (abs >= 175 && abs <= 185) {
            pos[0] -= PosOffset + 15;
        } else if (abs >= 265 && abs <= 275) {
            pos[1] -= PosOffset + 15;
        } else {
            System.out.println("角度有问题===" + abs);
        }
        return new Vector2(pos[0], pos[1]);
    }

    //--------------------------检查是否碰到刺球
    private void checkprickBall(Body body1, Body body2) {
        // A spike ball breaks a projectile apart: the spike is swapped into body1, and the other
        // body, if it still has joints and belongs to a People slot, loses all its joints and its
        // figure starts fading.
        int length = prickBall.size();
        for (int i = 0; i < length; i++) {
            Body Ball = (Body) prickBall.get(i);
            if (Ball == body2) {
                Body temp = body2;
                body2 = body1;
                body1 = temp;
            }
            if (Ball == body1) {
                // A body with no joints has already been broken, so there is nothing left to do.
                if (body2.getJointList().size <= 0)
                    return;
                People people = getPeople(body2);
                if (people == null) {
                    return;
                }
                destroyJoint(body2);
                ccWorld.setStartAlpha(people.Id);
            }
        }
    }

    //--------------------------获取碰撞的鼓的id 返回-1一定没碰到
    public int getDrumId(Body body) {
        // Index of the body in the drum list, or -1. The listener uses it to put the drum first in
        // the pair.
        int size = drum.size();
        for (int x = 0; x < size; x++) {
            if (body == (Body) drum.get(x)) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Reports a hit to the world with the drum's index, whichever side of the pair the drum is on.
     */
    private void CheckDrum(Body body1, Body body2) {
        int size = drum.size();
        for (int i = 0; i < size; i++) {
            Body drumBody = (Body) drum.get(i);
            if (drumBody == body1) {
                int Id = getDrumId(body1);
                ccWorld.setColl(Id);
                People people = getPeople(body2);
                if (people != null) {
                    checkDrumRally(people, body1);
                }
            }
            if (drumBody == body2) {
                int Id = getDrumId(body2);
                ccWorld.setColl(Id);
                People people = getPeople(body1);
                if (people != null) {
                    checkDrumRally(people, body2);
                }
            }
        }
    }

    private void checkDrumRally(People people, Body drum) {
    }

    /**
     * Finds the slot whose body list contains the body. Empty slots are skipped by the loop
     * condition, and null means the body is not part of a projectile.
     */
    private People getPeople(Body body) {
        for (int i = 0; i < bodies.length; i++) {
            for (int j = 0; bodies[i] != null && j < bodies[i].body.size(); j++) {
                if (bodies[i].body.get(j).equals(body)) {
                    return bodies[i];
                }
            }
        }
        return null;
    }

    /**
     * A bomb fires when it is in the pair and either body moves faster than the bomb's threshold.
     * Only the first matching bomb fires in one call.
     */
    private void checkBomb(Body body1, Body body2) {
        Bomb explode = null;
        for (int i = 0; i < bombs.size(); i++) {
            Bomb bomb = bombs.get(i);
            Body bombBody = bombs.get(i).body;
            if (body1.equals(bombBody) && (body1.getLinearVelocity().len() > bomb.threshold || body2.getLinearVelocity().len() > bomb.threshold)) {
                explode = bombs.get(i);
                break;
            } else if (body2.equals(bombBody) && (body1.getLinearVelocity().len() > bomb.threshold || body2.getLinearVelocity().len() > bomb.threshold)) {
                explode = bombs.get(i);
                break;
            }
        }
        if (explode != null) {
            Vector2 center = explode.body.getWorldCenter();
            // Uses the next of the five explosion slots, converting the bomb's center to pixels.
            explodeIndex = (explodeIndex + 1) % explo2.length;
            bombExploPos[explodeIndex].set(center.x * 32f, center.y * 32f);
            explo2[explodeIndex].setAction(0, 1);
            explode(center, explode.radius, explode.power);
            // Removing the bomb stops it from firing again, and moving its body 1000 world units
            // away takes it out of the scene.
            bombs.remove(explode);
            explode.body.setTransform(1000, 1000, 0);
        }
    }

    private void explode(Vector2 center, float radius, float power) {
        // Counts explosions in the current level; loadSceneGame resets the count.
        inLvExplodeTime++;

        if (enableSnd) {
            mShootSound.play();
        }

        //explode body
        float radius2 = radius * radius;
        // Every body in the world is tested, not only projectiles.
        Array<Body> all = new Array<Body>();
        ccWorld.world.getBodies(all);
        Iterator<Body> iter = all.iterator();
        while (iter.hasNext()) {
            Body body = iter.next();
            if (body != null) {
                Vector2 bodyCenter = body.getWorldCenter();
                // Compares squared distances, so radius is in world units.
                if (center.dst2(bodyCenter) <= radius2) {
                    // Each axis gets power / 32 divided by the offset on that axis, so nearer
                    // bodies are thrown harder and the sign points away from the center. With
                    // power 64, dx 2 and dy -0.5 the result is (1, -4).
                    float accx = 0.03125f * power / (bodyCenter.x - center.x);
                    float accy = 0.03125f * power / (bodyCenter.y - center.y);
                    // A zero offset on either axis makes the division infinite, and that body is
                    // skipped entirely. This includes the bomb itself, whose center is the blast
                    // center.
                    if (Float.isInfinite(accx) || Float.isNaN(accx) || Float.isInfinite(accy) || Float.isNaN(accy)) {
                        // 距离为0时忽略
                    } else {
                        Vector2 speed = new Vector2(accx, accy);
                        body.setLinearVelocity(speed);
                        // Caught bodies lose their joints, and any projectile among them starts to
                        // fade.
                        destroyJoint(body);
                        People people = getPeople(body);
                        if (people != null) {
                            ccWorld.setStartAlpha(people.Id);
                        }
                    }
                }
            }
        }
    }

    //-----------------------删除该body所有的链接
    private void destroyJoint(Body body) {
        // The count is taken once at the start, and each pass hands destroyJointSafely whatever
        // joint is first in the list at that moment.
        for (int index = body.getJointList().size - 1; index >= 0; index--) {
            ccWorld.destroyJointSafely(body.getJointList().get(0).joint);
        }
    }


    /**
     * True when the body is one of the level's target bodies, compared with equals.
     */
    public boolean collideTarget(Body body) {
        boolean flag = false;
        for (int i = 0; i < targets.size(); i++) {
            if (body.equals(targets.get(i))) {
                return true;
            }
        }
        return flag;
    }

    /**
     * A level ends when a projectile body that still has joints touches a target, whichever side
     * of the pair the target is on. A loose body from a broken figure does not count.
     */
    private void checkLevelFinish(Body body1, Body body2) {
        Body bodyPeople = null;
        if (collideTarget(body1)) {
            bodyPeople = body2;
        } else if (collideTarget(body2)) {
            bodyPeople = body1;
        }

        if (bodyPeople != null && bodyPeople.getJointList().size > 0) {
            for (int i = 0; i < bodies.length; i++) {
                for (int j = 0; bodies[i] != null && j < bodies[i].body.size(); j++) {
                    if (bodies[i].body.get(j).equals(bodyPeople)) {
                        // The finish path that records results and unlocks the next level applies
                        // while level + 1 < maxLevel (100), so up to level 98; level 99 takes the
                        // final branch below.
                        int newLv = level + 1;
                        int totalLevel = maxLevel;
                        System.out.println("newl====" + totalLevel + "   " + newLv);
                        //-------------如果不是最后一关
                        if (totalLevel > newLv) {
                            // Records improve only: time when it is lower or unset, stars when
                            // three or fewer shots were used, shots when fewer or none are
                            // recorded. Gold is added regardless.
                            if (!levelFinished) {
                                levelFinished = true;
                                flushWhiteStep = flushWhiteLimit1 + flushWhiteLimit2;
                                if (bestTime[level] > GameTime || bestTime[level] < 0)  //----比较时间
                                {
                                    bestTime[level] = GameTime;
                                }
                                System.out.println("shooooooooooooooooootTime===" + shootTime);
                                if (shootTime <= 3) {
                                    int star = getScoreStar(shootTime);
                                    System.out.println("shoooooooooooooooooostar===" + star + "   " + bestStar[level]);
                                    if (star > bestStar[level]) {
                                        bestStar[level] = star;
                                    }
                                }
                                if (bestShoot[level] > shootTime || bestShoot[level] <= 0)  //----比较子弹
                                {
                                    bestShoot[level] = shootTime;
                                }
                                //------------------------------累加金币
                                bestGold[level] += GameGold;
                                CannonWheel = null;
                                //---------------------------------开通新关卡
                                if (bestShoot[newLv] == -1) {
                                    // Unlocks the next level only if it was locked, leaving
                                    // existing records alone.
                                    bestShoot[newLv] = 0;
                                }
                                setState(GAME_SUCCESS);
                                saveGame();
                            }
                            // Outside the finish guard, so it runs on every qualifying target
                            // contact of a non-final level, not only the first.
                            checkNeedSubmitScore();//检测是否需要更新纪录
                            return;
                        } else if (!levelFinished) {
                            //-------------------最后一关的情况
                            levelFinished = true;
                            if (bestTime[level] > GameTime || bestTime[level] < 0)  //----比较时间
                            {
                                bestTime[level] = GameTime;
                            }
                            // The final level keeps the better star count directly, since
                            // getScoreStar already returns 0 for more than three shots.
                            bestStar[level] = Math.max(bestStar[level], getScoreStar(shootTime));
                            if (bestShoot[level] > shootTime || bestShoot[level] <= 0)  //----比较子弹
                            {
                                bestShoot[level] = shootTime;
                            }
                            //------------------------累加金币
                            bestGold[level] += GameGold;
                            CannonWheel = null;
                            setState(GAME_SUCCESS);
                            handler.notifyEvents("finish_game");
                            // After the last level all three totals are submitted without checking
                            // the stored leader values.
                            handler.submitScore(0, getTotleTime(), null);
                            handler.submitScore(1, getTotleBody(), null);
                            handler.submitScore(2, getTotleGold(), null);
                            saveGame();
                        }
                        return;
                    }
                }
            }
        }
    }

    //-----------------------获取当前关卡子弹数获取的星星数量
    private int getScoreStar(int bodyNum) {
        // Fewer shots earn more stars: 1 shot gives 3, 2 give 2, 3 give 1, and any other count
        // gives 0.
        int temp = 0;
        if (bodyNum == 1) {
            temp = 3;
        } else if (bodyNum == 2) {
            temp = 2;
        } else if (bodyNum == 3) {
            temp = 1;
        }
        return temp;
    }

    /**
     * Returns the slot without a bounds check, so Id must be 0 to 4, and the result is null for an
     * empty slot.
     */
    public static People getPeople(int Id) {
        return bodies[Id];
    }

    /**
     * Releases count as taps only within 20 px of the press on both axes. Chapters and play are
     * handled on any release, so a chapter swipe and the pause button are always seen.
     */
    @Override
    public boolean pTouchUp(float x, float y, int pointer) {
        selectId = -1;
        isMoving = false;
        if ((Math.abs(x - PointDownX) < 20 && Math.abs(y - PointDownY) < 20) || state == GAME_CLASS || state == GAME_MAIN) {
            switch (state) {
                case GAME_COVER: {
                    logicGameCover(x, y);
                    break;
                }
                case GAME_SELECTLV: {
                    logicGameSelectLv(x, y);
                    break;
                }
                case GAME_INTRO: {
                    logicGameIntro(x, y);
                    break;
                }
                case GAME_MAIN: {
                    // The pause button starts cover action 0, the panel's open animation, and
                    // PauseTime marks when the pause began so that logicPause can remove it from
                    // the clock.
                    if (GameUIArea[0].contains(x, y)) {
                        cover.reset();
                        cover.setAction(0, 1);
                        setState(GAME_PAUSE);
                        PauseTime = System.currentTimeMillis();
                    }
                    break;
                }
                case GAME_PAUSE: {
                    logicPause(x, y);
                    break;
                }
                case GAME_SUCCESS: {
                    logicSuccess(x, y);
                    break;
                }
                case GAME_CLASS: {
                    logicClass(x, y);
                    break;
                }
                case GAME_SHOP: {
                    logicShop(x, y);
                    break;
                }
                case GAME_BUYMIS: {
                    logicGameBuyMis(x, y);
                    break;
                }
                case GAME_VIC: {
                    // VicAlpha is clamped to exactly 1, so input waits until the fade has
                    // finished.
                    if (VicAlpha == 1) {
                        setState(GAME_INTRO);
                    }
                    break;
                }
            }
            selectId = -1;
            return super.pTouchUp(x, y, pointer);
        } else {
            return false;
        }
    }

    /**
     * Button 0 goes back to the chapters with the carousel set directly on the current chapter,
     * button 1 opens the reward view, and button 2 opens the shop so that back returns here.
     */
    private void logicGameBuyMis(float x, float y) {
        if (shopArea[0].contains(x, y)) {
            ClassPosX = Point[page];
            goalX = ClassPosX;
            setState(GAME_CLASS);
        } else if (shopArea[1].contains(x, y)) {
            handler.showRewardView();
        } else if (shopArea[2].contains(x, y)) {
            isNeedCoins = true;
            setState(GAME_SHOP);
        }
    }

    /**
     * Index of the pressed button, -1 for none. What the index means depends on the screen: pause
     * and success use 1 upward, level select uses the cell index 0 to 19.
     */
    private int selectId = -1;

    //------------------------触摸按下事件
    @Override
    public boolean pTouchDown(float x, float y, int pointer) {
        // The press point is kept for the tap and swipe tests in pTouchUp, logicClass and
        // pTouchDragged.
        PointDownX = x;
        PointDownY = y;
        switch (state) {
            // In play, a press outside the pause button fires at once rather than waiting for the
            // release.
            case GAME_MAIN: {
                if (GameUIArea[0].contains(x, y)) {
                    selectId = 1;
                } else {
                    logicGameMain(x, y);
                }
                break;
            }
            case GAME_PAUSE: {
                if (pauseArea[0].contains(x, y)) {
                    selectId = 1;
                } else if (pauseArea[1].contains(x, y)) {
                    selectId = 2;
                } else if (pauseArea[2].contains(x, y)) {
                    selectId = 3;
                } else if (pauseArea[3].contains(x, y)) {
                    selectId = 4;
                } else if (pauseArea[4].contains(x, y)) {
                    selectId = 5;
                }
                break;
            }
            case GAME_SUCCESS: {
                if (successArea[0].contains(x, y)) {
                    selectId = 1;
                } else if (successArea[1].contains(x, y)) {
                    selectId = 2;
                } else if (successArea[2].contains(x, y)) {
                    selectId = 3;
                }
                break;
            }
            // Highlights the pressed level cell, which drawSceneLvSelect shows until the release
            // clears selectId.
            case GAME_SELECTLV: {
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 5; j++) {
                        CollisionArea temp = selectArea[i * 5 + j];
                        if (temp.contains(x, y)) {
                            selectId = i * 5 + j;
                        }
                    }
                }
                break;
            }
            case GAME_CLASS: {
                // The carousel offset at the press becomes the base that drags add to.
                PoxBuf2 = ClassPosX;
                break;
            }
            case GAME_COVER: {
                break;
            }
        }
        return super.pTouchDown(x, y, pointer);
    }

    //--------------------鼠标拖动事件
    @Override
    public boolean pTouchDragged(float x, float y, int pointer) {

        switch (state) {
            case GAME_CLASS: {
                isMoving = true;
                // Drags move the carousel one to one strictly between the first and last stops,
                // and at half speed at or past either end. A 100 px drag starting at offset 0
                // moves it 50 px.
                if (ClassPosX < 0 && ClassPosX > Point[4]) {
                    PoxBuf = (int) (x - PointDownX);
                } else {
                    PoxBuf = (int) (x - PointDownX) / 2;
                }
                ClassPosX = PoxBuf + PoxBuf2; //偏移量
                break;
            }
            case GAME_MAIN: {
                break;
            }
        }
        return super.pTouchDragged(x, y, pointer);
    }

    //鼠标移动事件
    @Override
    public boolean pTouchMoved(float x, float y) {
        // The aim cursor follows pointer movement even without a press.
        aimX = x;
        aimY = y;

        return super.pTouchMoved(x, y);
    }

    //-------------------------关卡选择事件
    private void logicGameSelectLv(float x, float y) {
        // The cell index plus the chapter offset gives the level. An unlocked level starts, and a
        // locked one offers a purchase dialog carrying that level's index.
        for (int i = 0; i < selectArea.length; i++) {
            if (selectArea[i].contains(x, y)) {
                level = page * 20 + i;
                if (bestShoot[level] >= 0) {
                    loadSceneGame(level);
                } else {
                    handler.showEnterShopDialog("spend " + OpenLvGold + " coins to unlock?", level);
                }
            }
        }
    }

    private void logicGameIntro(float x, float y) {
    }

    private void logicGameCover(float x, float y) {

        if (CAreaPlay.contains(x, y)) {
            if (enableSnd) {
                mBtnSound.play();
            }
            setState(GAME_CLASS);
        } else if (CAreaSound.contains(x, y)) {
            // The sound flag changes at once but is only written to the save the next time
            // saveGame runs.
            enableSnd = !enableSnd;
        } else if (CAreaMusic.contains(x, y)) {
            enableMuc = !enableMuc;
            setMusicState(enableMuc);
        } else if (CAreaList.contains(x, y)) {
            handler.showLeaderBoards();
        } else if (CAreaAbout.contains(x, y)) {
            setState(GAME_INTRO);
        } else if (CAreaHelp.contains(x, y)) {
            setState(GAME_HELP);
        } else if (CAreaShop.contains(x, y)) {
            setState(GAME_SHOP);
        } else if (CAreaOpenFient.contains(x, y)) {
            handler.openFeint();
        } else if (CAreaOpenAppoff.contains(x, y)) {
            handler.showOfferList();
        }
    }

    /**
     * Plays or pauses according to the enableMuc field, which the callers flip just before the
     * call.
     */
    private void setMusicState(boolean enableMic) {
        if (enableMuc) {
            mMusic.play();
        } else {
            mMusic.pause();
        }
    }

    private void drawSceneIntro(Graphics g) {
        shopPlayer.getFrame(2).paint(g);
    }

    //--------------------发射子弹
    private void logicGameMain(float x, float y) {
        // Fires only when the shot delay has reached 4 frames and a world exists. The shot aims
        // from the barrel pivot at the cannon position raised by cannonLocY.
        if (GaPMain == 4 && ccWorld != null) {
            aimX = x;
            aimY = y;
            if (enableSnd) {
                mShootSound.play();
            }
            float x1 = x - CannonPosX;
            float y1 = CannonPosY - cannonLocY - y; // 偏移
            // atan2(x, y) measures the angle from vertical, so a touch straight above gives alp 0
            // and a barrel angle of 90.
            float alp = (float) Math.atan2(x1, y1);
            float angle = 90f - MathUtils.radiansToDegrees * alp;
            cannon2.setRotate(angle);
            // The muzzle lies a barrel radius from the pivot along the aim. For a touch 100 px
            // right of and 100 px above the pivot, alp is 45 degrees and xx and yy are about 35.4
            // each.
            double xx = Math.sin(alp) * CannX; //炮管半径
            double yy = Math.cos(alp) * CannY; //炮管半径
            // Launch speed grows with the touch distance: 300 px gives a factor of 1. The
            // example's distance of about 141 px gives about 0.47, so the initial velocity is
            // about (16.7, -16.7).
            double speed = Math.sqrt(x1 * x1 + y1 * y1) / 300.0;
            exploX = CannonPosX + (float) xx;
            exploY = CannonPosY - cannonLocY - (float) yy;
            explo.setAction(0, 1);
            // Recoil pushes the cannon wheel opposite to the barrel's horizontal direction.
            applyForce2(-xx, yy);
            Vector2 vspeed = new Vector2((float) (xx * speed), (float) (-yy * speed));
            // The muzzle position is passed relative to the screen center.
            addPeople(exploX - HALF_WORLD_WIDTH, exploY - HALF_WORLD_HEIGHT, vspeed);
            shootTime++;
            TotleBody++;
            // The first shot of an attempt is free, and each later one costs 300 coins down to a
            // floor of 0.
            if (FirstShoot) { //--------开始扣金币
                GameGold = GameGold <= 0 ? 0 : GameGold - 300;
            }
            lastHitTime = System.currentTimeMillis();
            // Restarts the shot delay and marks that the free shot has been used.
            GaPMain = 0;
            FirstShoot = true;
            // After more than 20 shots, every further shot offers to buy the next level while it is
            // locked. The last level has no next one.
            if (shootTime > 20 && level + 1 < maxLevel && bestShoot[level + 1] == -1) {
                handler.showEnterShopDialog("spend " + OpenLvGold + " coins to unlock next level?", level + 1);
            }
        }
    }

    /**
     * Button 0 resumes and moves the clock past the paused span, 1 restarts the level, 2 returns
     * to level select, and 3 and 4 toggle sound and music.
     */
    private void logicPause(float x, float y) {
        if (pauseArea[0].contains(x, y)) {
            cover.reset();
            cover.setAction(1, 1);
            setState(GAME_MAIN);
            // The paused time does not count toward the level's time.
            StartTime += System.currentTimeMillis() - PauseTime;
        } else if (pauseArea[1].contains(x, y)) {
            loadSceneGame(level);
        } else if (pauseArea[2].contains(x, y)) {
            setState(GAME_SELECTLV);
        } else if (pauseArea[3].contains(x, y)) {
            enableSnd = !enableSnd;
        } else if (pauseArea[4].contains(x, y)) {
            enableMuc = !enableMuc;
            setMusicState(enableMuc);
        }
    }

    /**
     * Button 0 returns to level select, 1 replays the level, and 2 advances to the next level.
     */
    private void logicSuccess(float x, float y) {
        if (successArea[0].contains(x, y)) {
            setState(GAME_SELECTLV);
        } else if (successArea[1].contains(x, y)) {
            loadSceneGame(level);
        } else if (successArea[2].contains(x, y)) {
            //-------------------最后关卡特殊情况
            if (level + 1 == 20 || level + 1 == 40 || level + 1 == 60 || level + 1 == 80) {
                // At a chapter end the carousel jumps to the next chapter's stop: after level 19,
                // Point[1] = -400.
                ClassPosX = Point[(level + 1) / 20];
                goalX = ClassPosX;
                setState(GAME_CLASS);
            } else if (level + 1 == 100) {
                setState(GAME_VIC);
                handler.showToast("this is the end mission，congratulation！！！");
            } else {
                loadSceneGame(level + 1);
            }
        }
    }

    private void logicClass(float x, float y) {
        // A release 10 px or more from the press is a swipe. A rightward swipe shows the previous
        // chapter and a leftward one the next, clamped to 0..4. It only applies while goalX sits
        // exactly on a stop.
        if (Math.abs(x - PointDownX) >= 10) {
            for (int z = 0; z < Point.length; z++) {
                if (goalX == Point[z]) {
                    if (x - PointDownX > 0) {
                        showClassID = z > 0 ? z - 1 : 0;
                        goalX = Point[showClassID];
                        return;
                    } else {
                        showClassID = z >= Point.length - 1 ? 4 : z + 1;
                        goalX = Point[showClassID];
                        return;
                    }
                }
            }
            return;
        } else {
            // A tap is hit tested against icon areas with the carousel shift removed.
            for (int i = 0; i < classArea.length; i++) {
                if (classArea[i].contains(x - ClassPosX - StartX, y)) {
                    if (ClassOpen[i]) {
                        page = i;
                        showClassID = page;
                        setState(GAME_SELECTLV);
                    } else {
                        // A locked chapter opens only when the balance covers its price. It is
                        // paid implicitly, because getTotleGold subtracts MissionOpenGold for
                        // every open chapter. Otherwise the purchase screen appears.
                        if (!ClassOpen[i]) {
                            if (getTotleGold() < MissionOpenGold[i]) {
                                setState(GAME_BUYMIS);
                            } else {
                                ClassOpen[i] = true;
                                page = i;
                                setState(GAME_SELECTLV);
                                handler.notifyEvents("buy_unlock", i + "");
                            }
                        }
                    }
                    // Saves after any icon hit, so an unlock survives even if the app is closed
                    // right away.
                    saveGame();
                }
            }
        }
    }

    /**
     * Launches a projectile from slot peopleIndex. The first use of a slot creates a People from
     * the matching body model; later uses move the slot's existing bodies back to the muzzle.
     */
    private void addPeople(float offx, float offy, Vector2 speed) {

        BodyData bodyData;
        if (bodies[peopleIndex] != null) {

            // A reused slot takes its layout from a randomly chosen model: each body is placed at
            // its shape's offset plus the muzzle position, in world units at 1/32 per pixel, with
            // motion stopped.
            bodyData = this.bodyData[Tool.getRandom(peopleSum)];
            boolean broken = false;
            for (int i = 0; i < bodies[peopleIndex].body.size(); i++) {
                Body body = bodies[peopleIndex].body.get(i);
                // Any body without joints means the figure was broken, by a spike or an explosion.
                if (!broken && body.getJointList().size == 0) {
                    broken = true;
                }
                body.setLinearVelocity(new Vector2());
                body.setAngularVelocity(0);
                float xx = bodyData.shapes.get(i).x;
                float yy = bodyData.shapes.get(i).y;
                body.setTransform(new Vector2(xx + offx, yy + offy).scl(0.03125f), 0);
            }
            // A broken figure has all its remaining joints removed and rebuilt from the model, so
            // every launch leaves as one connected figure.
            if (broken) {
                for (int i = 0; i < bodies[peopleIndex].body.size(); i++) {
                    Body body = bodies[peopleIndex].body.get(i);
                    destroyJoint(body);
                }
                worldBuilder.addJoint(ccWorld, bodyData, bodies[peopleIndex].body);
            }
        } else {
            bodyData = this.bodyData[peopleIndex];
            bodies[peopleIndex] = new People(worldBuilder.addToWorld(ccWorld, bodyData, offx, offy), peopleIndex);
        }
        // Shading for the slot is reset before launch, undoing the fade started by setStartAlpha.
        ccWorld.ResetShade(peopleIndex);
        // Only the first body gets the launch velocity; the joints pull the rest along.
        bodies[peopleIndex].body.get(0).setLinearVelocity(speed);
        // Advances round-robin, so the sixth shot reuses slot 0.
        peopleIndex = (peopleIndex + 1) % peopleSum;
    }

    /**
     * Moves every body of a People slot to the exit gate position, laid out after a random model's
     * shape offsets relative to the screen center, and gives each body the full exit velocity.
     */
    private void addGatePeople(People people, float offx, float offy, Vector2 speed) {
        int Id = people.Id;
        if (people != null) {
            BodyData bodyData = this.bodyData[Tool.getRandom(peopleSum)];
            for (int i = 0; i < bodies[Id].body.size(); i++) {
                Body body = bodies[Id].body.get(i);
                body.setLinearVelocity(new Vector2());
                float xx = bodyData.shapes.get(i).x - HALF_SCREEN_WIDTH;
                float yy = bodyData.shapes.get(i).y - HALF_SCREEN_HEIGHT;
                body.setTransform(new Vector2(xx + offx, yy + offy).scl(0.03125f), 0);
                bodies[Id].body.get(i).setLinearVelocity(speed);
            }
        }
    }

    public void onLoadComplete() {
    }

    @Override
    public void dispose() {
        // Progress is saved whenever the app is disposed, and the sounds, music and world released.
        saveGame();
        mShootSound.dispose();
        mBtnSound.dispose();
        mVicSound.dispose();
        mCoins.dispose();
        mMusic.dispose();
        ccWorld.clear();
        handler.showExitDialog();
    }

    /**
     * Marks when a level's play stopped so that resume can move StartTime forward by the time
     * away.
     */
    @Override
    public void pause() {
        super.pause();
        if (state == GAME_MAIN) {
            PauseTime = System.currentTimeMillis();
        }
        if (mMusic != null) {
            mMusic.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Time away from a level being played does not count toward it either.
        if (state == GAME_MAIN) {
            StartTime += System.currentTimeMillis() - PauseTime;
        }
        // Music restarts only when enabled, and errors from restarting it are swallowed.
        if (enableMuc && mMusic != null) {
            try {
                mMusic.play();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Called from the tracer while a level is built. It reloads the barrel sprite, loops action 1,
     * and sets the barrel radius and draw offsets for the type; Angle is only printed.
     */
    private void setCannonType(byte Id, float Angle) {
        System.out.println("Angle====" + Angle);
        CannX = 50;
        CannY = 50;
        CannonType = Id;
        cannon2 = new Playerr(Sys.spriteRoot + "Cannon", true, true);
        cannon2.setAction(1, -1);
        // Type 0 uses a barrel radius of 50 and a 13 px lift, type 1 a radius of 65 with a (-5,
        // 10) offset, and type 2 a radius of 50 with no offset.
        switch (Id) {
            case 0: {
                cannonLocY = 13;
                cannonLocX = 0;
                break;
            }
            case 1: {
                CannX = 65;
                CannY = 65;
                cannonLocY = 10;
                cannonLocX = -5;
                break;
            }
            case 2: {
                cannonLocX = 0;
                cannonLocY = 0;
                break;
            }
        }
    }

    /**
     * Converts the body position from world units to pixels at 32 px per unit.
     */
    private void InitCannon(Vector2 position) {
        CannonPosX = position.x * 32f;
        CannonPosY = position.y * 32f;
    }

    /**
     * Draws the barrel at CannonPosX and CannonPosY shifted by the type offsets. A type 2 cannon
     * returns to its looping action once the firing action has ended.
     */
    private void drawCannon(Graphics g, float x, float y) { //----绘制炮管
        if (CannonType == 2 && cannon2.isEnd) {
            cannon2.setAction(1, -1);
        }
        cannon2.playAction();
        cannon2.paint(g, CannonPosX + cannonLocX, CannonPosY - cannonLocY);
    }

    /**
     * Takes pixel coordinates as given, with no conversion from world units as in InitCannon.
     */
    public void setCannonPosition(Vector2 position) {
        CannonPosX = position.x;
        CannonPosY = position.y;
    }

    /**
     * Starts the firing animation on a type 2 cannon. A wheel body, if present, is pushed with a
     * force of magnitude BackForce along the angle, with the x part negated.
     */
    public void applyForce(float angle) {
        if (CannonType == 2) {
            cannon2.setAction(5, 1);
        }
        if (CannonWheel != null) {
            Vector2 Force = new Vector2();
            Force.x = BackForce * MathUtils.sin(angle * MathUtils.degreesToRadians);
            Force.y = BackForce * MathUtils.cos(angle * MathUtils.degreesToRadians);
            Force.x = -Force.x;
            CannonWheel.applyForceToCenter(Force, true);
        }
    }

    /**
     * Same as applyForce but with a vector: logicGameMain passes (-xx, yy), so a 45 degree shot
     * applies about (-425, 425) to the wheel, waking the body.
     */
    public void applyForce2(double x, double y) {
        if (CannonType == 2) {
            cannon2.setAction(5, 1);
        }
        if (CannonWheel != null) {
            Vector2 Force = new Vector2();
            Force.x = (float) x * BackForce;
            Force.y = (float) y * BackForce;
            System.out.println("fx===" + Force.x + "   fy===" + Force.y);
            CannonWheel.applyForceToCenter(Force, true);
        }
    }
}
