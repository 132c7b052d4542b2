/*
 * Shows a logo splash while every texture, font, sound and music file is queued and loaded through
 * the game's AssetManager, then builds the shared skin, the card table, the fonts and the other
 * screens before switching to the menu. Control runs through render. The first frame opens the
 * packed archive (when usePackedAssets is set), points texture loading at it, records its entry
 * names and queues everything. Later frames advance loading and feed progress to the splash. Once
 * loading completes they run buildSkin, loadFonts and the screen setup exactly once. assetNames is
 * filled in render and read by queueTextures and buildSkin, so the archive must be scanned before
 * either runs.
 */
package com.renreto.rummy.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.bot.GameTable;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.util.DataFiles;
import com.renreto.rummy.util.FontSetup;
import com.renreto.rummy.utils.LogoSplash;
import com.renreto.rummy.utils.ZipFileResolver;
import com.renreto.rummy.popup.PopupDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadingScreen implements Screen {
   private RummyGame game;
   /**
    * Created with the screen and released in dispose; used for both the splash and the logo.
    */
   Batch batch = new SpriteBatch();

   /**
    * Guards the post-load setup, because update keeps returning true on every frame after loading
    * has finished.
    */
   private boolean initialized;
   /**
    * Set on the first render so queuing happens only once; that first frame draws the logo without
    * the splash.
    */
   private boolean loadStarted;
   private Texture logo;
   private LogoSplash splash;
   /**
    * Names of the non-directory archive entries, used both as asset paths and, once stripped, as
    * skin names.
    */
   private ArrayList<String> assetNames = new ArrayList<String>();
   /**
    * Chooses between the packed archive and listing the graphics folders; queueTextures and
    * buildSkin both branch on it, so they always take matching paths.
    */
   private boolean usePackedAssets = true;
   boolean dailyBonusDue;

   /**
    * The logo is loaded directly rather than through the asset manager so it can be shown before
    * anything is queued; the splash is sized to match it.
    */
   public LoadingScreen(RummyGame game,boolean dailyBonusDue) {
      super();
      this.game = game;

      logo = new Texture(Gdx.files.internal("logo.png"));
      logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

      splash = new LogoSplash();
      splash.setBackground(Color.valueOf("ffca08"));
      splash.setLoop(true);
      splash.setWidth(logo.getWidth());
      splash.setHeight(logo.getHeight());
      this.dailyBonusDue = dailyBonusDue;
   }

   /**
    * Requires that queueDirectory was called on the same folder and loading has finished, since
    * get throws for an unloaded path. Only files ending in .png or .jpg directly inside dir are
    * registered.
    */
   private void addTexturesToSkin(Skin skin, FileHandle dir) {
      final FileHandle[] images = dir.list(new FileFilter() {

         @Override
         public boolean accept(File pathname) {
            return pathname.getName().endsWith(".png") || pathname.getName().endsWith(".jpg");
         }
      });

      for (int i = 0; i < images.length; i++) {
         // The skin name drops the graphics folder and the extension, e.g. "graphics/cards/5.png"
         // becomes "cards/5", the form buildSkin later looks up.
         String name = images[i].path().replace("graphics/", "").replace(".png", "").replace(".jpg", "");
         Texture t = game.assetManager.get(images[i].path(), Texture.class);
         applyLinearFilter(t);
         skin.add(name, t);
      }
   }

   /**
    * Linear filtering for both minification and magnification smooths scaled sprites; the texture
    * is returned so calls can be chained.
    */
   private Texture applyLinearFilter(Texture t) {
      t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      return t;
   }

   /**
    * Only the texture behind the font's first region is filtered.
    */
   private BitmapFont applyFontFilter(BitmapFont f) {
      f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      return f;
   }

   private String toSkinName(String path) {
      return path.replace("graphics/", "").replace(".png", "").replace(".jpg", "");
   }

   /**
    * Every path fetched here must match one queued in queueAssets, or get fails. Because the
    * manager caches by path, agency33 is the same instance stored as font5 and handed to
    * FontSetup. Analytics is initialised only after the fonts are ready.
    */
   private void loadFonts() {
      AssetManager mgr = game.assetManager;

      game.font2 = applyFontFilter(mgr.get("font/agency16.fnt", BitmapFont.class));
      game.font4 = applyFontFilter(mgr.get("font/agency21.fnt", BitmapFont.class));
      game.font5 = applyFontFilter(mgr.get("font/agency33.fnt", BitmapFont.class));
      game.font3 = applyFontFilter(mgr.get("font/agency45.fnt", BitmapFont.class));
      game.font1 = applyFontFilter(mgr.get("font/agency29.fnt", BitmapFont.class));
      game.font12 = applyFontFilter(mgr.get("font/agency32.fnt", BitmapFont.class));
      game.font11 = applyFontFilter(mgr.get("font/agency41.fnt", BitmapFont.class));
      game.titleFont = applyFontFilter(mgr.get("font/agency25.fnt", BitmapFont.class));
      game.font8 = applyFontFilter(mgr.get("font/agency31.fnt", BitmapFont.class));
      game.font13 = applyFontFilter(mgr.get("font/agency36.fnt", BitmapFont.class));
      game.font10 = applyFontFilter(mgr.get("font/agency37.fnt", BitmapFont.class));
      game.font6 = applyFontFilter(mgr.get("font/agency47.fnt", BitmapFont.class));
      game.font9 = applyFontFilter(mgr.get("font/agency50.fnt", BitmapFont.class));
      game.font7 = applyFontFilter(mgr.get("font/agency67.fnt", BitmapFont.class));
      FontSetup.apply(mgr.get("font/agency33.fnt", BitmapFont.class));
      Analytics.init(game);
   }

   /**
    * Only adds to the load queue; the files are read incrementally by update calls in render. The
    * music file is queued as Music while all the other sound files are queued as Sound.
    */
   private void queueAssets() {
      AssetManager mgr = game.assetManager;
      mgr.load("font/agency16.fnt", BitmapFont.class);
      mgr.load("font/agency21.fnt", BitmapFont.class);
      mgr.load("font/agency33.fnt", BitmapFont.class);
      mgr.load("font/agency45.fnt", BitmapFont.class);
      mgr.load("font/agency29.fnt", BitmapFont.class);
      mgr.load("font/agency25.fnt", BitmapFont.class);
      mgr.load("font/agency32.fnt", BitmapFont.class);
      mgr.load("font/agency41.fnt", BitmapFont.class);
      mgr.load("font/agency31.fnt", BitmapFont.class);
      mgr.load("font/agency36.fnt", BitmapFont.class);
      mgr.load("font/agency37.fnt", BitmapFont.class);
      mgr.load("font/agency47.fnt", BitmapFont.class);
      mgr.load("font/agency50.fnt", BitmapFont.class);
      mgr.load("font/agency67.fnt", BitmapFont.class);

      game.assetManager.load("sounds/click.mp3", Sound.class);
      game.assetManager.load("sounds/card-swipe.mp3", Sound.class);
      game.assetManager.load("sounds/playerTurn.mp3", Sound.class);
      game.assetManager.load("sounds/daily-coins.mp3", Sound.class);
      game.assetManager.load("sounds/timerCoins.mp3", Sound.class);
      game.assetManager.load("sounds/chips.mp3", Sound.class);
      game.assetManager.load("sounds/game music sound.mp3", Music.class);
      game.assetManager.load("sounds/animeChip.mp3", Sound.class);
      game.assetManager.load("sounds/Declare_but_user_notwon.mp3", Sound.class);
      game.assetManager.load("sounds/Winning_.mp3", Sound.class);

   }

   /**
    * Runs after loading completes. In the packed branch, an entry is fetched by its full path and
    * stored under its stripped name.
    */
   private void buildSkin() {
      if (game.skin == null)
         game.skin = new Skin();
      if (usePackedAssets) {
         for (String p : assetNames) {
            if (!game.skin.has(p, Texture.class)) {
               Texture t = game.assetManager.get(p, Texture.class);
               applyLinearFilter(t);
               game.skin.add(toSkinName(p), t);
            }
         }
      } else {
         addTexturesToSkin(game.skin, Gdx.files.internal("graphics"));
         addTexturesToSkin(game.skin, Gdx.files.internal("graphics/cards"));
         addTexturesToSkin(game.skin, Gdx.files.internal("graphics/play shine"));
         addTexturesToSkin(game.skin, Gdx.files.internal("graphics/bot"));
      }

      // One row of 13 card regions per suit
      TextureRegion regions[][] = new TextureRegion[4][13];

      // Each row takes 13 consecutive card numbers from its own offset: row 0 is 27–39 (i=0 gives
      // "cards/27", i=12 gives "cards/39"), row 1 is 14–26, row 2 is 1–13 and row 3 is 40–52.
      // Skin.getRegion wraps a stored texture in a region and throws if no such name exists.
      for (int i = 0; i < 13; i++) {
         regions[0][i] = game.skin.getRegion("cards/" + (i + 27));

      }
      for (int i = 0; i < 13; i++) {
         regions[1][i] = game.skin.getRegion("cards/" + (i + 14));

      }

      for (int i = 0; i < 13; i++) {
         regions[2][i] = game.skin.getRegion("cards/" + (i + 1));
      }

      for (int i = 0; i < 13; i++) {
         regions[3][i] = game.skin.getRegion("cards/" + (i + 40));
      }

      // The table receives the complete 4×13 region grid.
      game.gameState = new GameTable(regions);

   }

   /**
    * In the packed branch, each entry name is queued as a Texture and resolved through the archive
    * loader that render installs before calling this.
    */
   private void queueTextures() {
      AssetManager mgr = game.assetManager;

      if (usePackedAssets)
         for (int i = 0; i < assetNames.size(); i++)
            mgr.load(assetNames.get(i), Texture.class);
      else {
         queueDirectory(Gdx.files.internal("graphics"));
         queueDirectory(Gdx.files.internal("graphics/cards"));
         queueDirectory(Gdx.files.internal("graphics/play shine"));
         queueDirectory(Gdx.files.internal("graphics/bot"));
      }
   }

   /**
    * Uses the same .png/.jpg filter as addTexturesToSkin, so the textures queued here and those
    * registered later correspond; an empty folder queues nothing.
    */
   private void queueDirectory(FileHandle dir) {
      final FileHandle[] images = dir.list(new FileFilter() {

         @Override
         public boolean accept(File pathname) {
            return pathname.getName().endsWith(".png") || pathname.getName().endsWith(".jpg");
         }
      });

      if (images.length > 0) {
         for (int i = 0; i < images.length; i++) {
            game.assetManager.load(images[i].path(), Texture.class);
         }
      }

   }

   /**
    * Releases only what this screen created: the assets held by the manager and the screens it
    * built are left untouched.
    */
   @Override
   public void dispose() {
      if (splash != null)
         splash.dispose();
      batch.dispose();
      logo.dispose();
   }

   @Override
   public void hide() {
   }

   @Override
   public void pause() {
   }

   @Override
   public void render(float delta) {

      // The frame is cleared to opaque black before the splash and logo are drawn.
      Gdx.gl.glClearColor(0, 0, 0, 1);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

      batch.setProjectionMatrix(game.camera.combined);
      batch.begin();
      if (!loadStarted) {
         loadStarted = true;
         try {
            if (usePackedAssets) {
               // Textures are read from the packed data.bin archive
               FileHandle zipFile = DataFiles.getFile("data.bin");
               ZipFile zip;
               zip = new ZipFile(zipFile.file());

               ZipFileResolver resolver = new ZipFileResolver(zip);
               // Only the atlas and texture loaders are replaced, so paths of those two types are
               // looked up inside the archive.
               game.assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
               game.assetManager.setLoader(Texture.class, new TextureLoader(resolver));

               Enumeration<? extends ZipEntry> entries = zip.entries();
               // Directory entries are skipped, so only file paths reach the load queue.
               while (entries.hasMoreElements()) {
                  ZipEntry z = entries.nextElement();
                  if (!z.isDirectory()) {
                     assetNames.add(z.getName());
                  }
               }
            }

            queueTextures();
            queueAssets();
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         // getProgress is a fraction from 0 to 1, scaled here to a percentage, e.g. 0.35 becomes
         // 35.
         splash.setProgress(game.assetManager.getProgress() * 100);
         // update is evaluated first, so it keeps running every frame even after setup; the setup
         // branch fires only on the first frame where it reports completion.
         if (game.assetManager.update() && !initialized) {
            initialized = true;

            // Skin and fonts are built before the popup helper and the screens are constructed, so
            // these already exist when the constructors run.
            buildSkin();
            loadFonts();
            PopupDialog.init(game.skin);
            game.menuScreen = new MenuScreen(game);
            game.lobbyScreen = new LobbyScreen(game,dailyBonusDue);
            game.gameplayScreen = new GameplayScreen(game);
            game.betScreen = new BetScreen(game);
            game.resultScreen = new ResultScreen(game);
            game.notifyScreenChange(null);
            game.setScreen(game.menuScreen);
            game.preloadRewardedVideo();
         }

         // Centres the splash in a 1280×720 world; for example, a 400×200 logo gives x = 440 and y
         // = 260.
         splash.setPosition((1280f - logo.getWidth()) / 2f,
                 (720f - logo.getHeight()) / 2f);
         splash.render(batch, game.camera);
      }

      // Drawn after the splash each frame, so the logo always sits on top.
      batch.draw(logo, (1280f - logo.getWidth()) / 2f,
              (720f - logo.getHeight()) / 2f);
      batch.end();
   }

   @Override
   public void resize(int width, int height) {

   }

   @Override
   public void resume() {

   }

   @Override
   public void show() {
      // Centred horizontally at height 360; render repositions the splash once loading frames
      // begin.
      splash.setPosition((1280f - logo.getWidth()) / 2f, 360f);

   }

}
