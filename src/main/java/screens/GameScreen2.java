/*
 * Runs one snakes-and-ladders match on a ten-by-ten board drawn with scene2d. show sizes the board
 * from the screen width, loads six dice frames and calls buildBoard, which places player cards,
 * pieces and the dice and hands the first turn to nextTurn. Each turn runs nextTurn, then
 * rollDice, then movePiece, whose step actions end in a PieceMoveEnd that handles finishes,
 * ladders and snakes and calls nextTurn again; computer players roll on their own, humans by
 * tapping the dice. While the pause menu from showMenu or the winner dialog from showWinnerDialog
 * is up, group Touchable settings and the busy flag keep taps and the back key away from the game.
 * Static package accessors let PieceMoveEnd and its callbacks read and change the private turn
 * state.
 */
package screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import core.GameConfig;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import ui.DiceActor;
import ui.PlayerPiece;
import ui.UiFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Extends InputAdapter so it can sit first in the InputMultiplexer set up in show, which lets
 * keyDown see the back and escape keys before the stage does.
 */
public class GameScreen2 extends InputAdapter implements Screen {

    /**
     * Turn state: diceValue is 1 to 6 after each roll, currentPlayer indexes pieces, cardImages
     * and topImages, and finishedCount counts the pieces that reached the last cell and is also
     * the placement given to the next finisher.
     */
    private byte playerCount,finishedCount,diceValue,currentPlayer;
    /**
     * Number of other unfinished pieces sharing the moving piece's cell, as last counted by
     * handleCollision.
     */
    byte matchCount;
    /**
     * Destination written by setLadderTarget only when the cell has a ladder, and read by
     * LadderCallback after the slide.
     */
    private int ladderTarget;
    /**
     * Destination written by setSnakeTarget only when the cell has a snake head, and read by
     * SnakeCallback after the slide.
     */
    private int snakeTarget;
    /**
     * One card sprite per player in backdropGroup; its position anchors both the dice spot in
     * moveMarker and the player's name box.
     */
    private Image[] cardImages;
    /**
     * One top sprite per player; PieceMoveEnd places the WINNER label relative to the current
     * player's entry.
     */
    private Image[] topImages;
    private PlayerPiece[] pieces;
    /**
     * Dice spot for the current player, overwritten by every moveMarker call and read right after
     * it.
     */
    private Vector2 markerPos = new Vector2();
    /**
     * Static dice face shown between rolls; its name "diceanimation" is what the board listener
     * matches to start a roll, and it is hidden while diceActor plays.
     */
    private Image diceImage;
    /**
     * Holds the dice and the pieces; its Touchable state is the switch that lets a human tap the
     * dice or not.
     */
    Group boardGroup;
    /**
     * Receives the WINNER labels that PieceMoveEnd adds when a piece finishes.
     */
    Group effectGroup;
    /**
     * paused stops both stages from acting in render; busy keeps the back key from opening the
     * menu while a menu or dialog is being shown.
     */
    boolean paused, busy;
    // Whether the dice took taps when the menu opened: closing the menu gives them back only then.
    boolean boardWasTouchable;
    public AssetManager game;
    public Stage stage;
    Group backdropGroup;
    Group uiGroup;
    private Group backgroundGroup;
    Group winnerGroup;
    /**
     * Animated roll kept at the same place as diceImage; the code shows one of the two at a time.
     */
    public static DiceActor diceActor;
    /**
     * Board geometry set in show before buildBoard reads it; boardBottom is the lower edge of the
     * bottom row of cells.
     */
    float cellSize;
    float boardLeft;
    float boardBottom;
    /**
     * Output of computeSlot, x in slot 0 and y in slot 1; every call overwrites it, so callers
     * read it before computing another cell.
     */
    float[] slotPosition;
    /**
     * Six roll frames loaded in show and handed to DiceActor in buildBoard.
     */
    TextureRegion[] diceFrames;
    /**
     * Null while no menu is open; showMenu and keyDown both build a menu only when it is null.
     */
    Group menuGroup;

    /**
     * Groups are added in this order, and scene2d draws later children on top and hits them first,
     * so uiGroup lies over the effects, the board and the backdrop. backgroundGroup goes to the
     * shared GameConfig.backgroundStage, which is drawn before this stage, so it stays behind all of them.
     */
    public GameScreen2(Stage stage, AssetManager game){
        slotPosition = new float[2];
        this.stage = stage;
        this.game = game;
        backdropGroup = new Group();
        // Starts with touches off; closing the menu through exit, back or a sound toggle switches
        // it to enabled.
        backdropGroup.setTouchable(Touchable.disabled);
        this.stage.addActor(backdropGroup);

        boardGroup = new Group();
        this.stage.addActor(boardGroup);

        effectGroup = new Group();
        this.stage.addActor(effectGroup);

        backgroundGroup = new Group();
        GameConfig.backgroundStage.addActor(backgroundGroup);

        uiGroup = new Group();
        this.stage.addActor(uiGroup);

    }

    /**
     * Package-level static accessors give PieceMoveEnd, LadderCallback and SnakeCallback read
     * access to the private turn fields, and write access to finishedCount.
     */
    static byte getDiceValue(GameScreen2 screen){
        return screen.diceValue;
    }

    static Image[] getTopImages(GameScreen2 screen){
        return screen.topImages;
    }

    static int getLadderTarget(GameScreen2 screen){
        return screen.ladderTarget;
    }

    static int getSnakeTarget(GameScreen2 screen){
        return screen.snakeTarget;
    }

    static byte getCurrentPlayer(GameScreen2 screen){
        return screen.currentPlayer;
    }

    static byte getFinishedCount(GameScreen2 screen){
        return screen.finishedCount;
    }

    static void setFinishedCount(GameScreen2 screen, byte count){
        screen.finishedCount = count;
    }

    @Override
    public void hide(){

        // Leaving the screen removes the dice and pieces, resets finishedCount, then detaches
        // every group, including backgroundGroup on the shared background stage.
        clearBoard();
        busy=false;dispose();

    }


    // Ladder bottoms and the cells they lead to.
    public boolean setLadderTarget(int position){
        // Returns true and stores the destination only for a ladder cell, for example 20 gives
        // true with ladderTarget 56; any other cell returns false and leaves ladderTarget as it
        // was, so callers must check the result first.
        boolean found=true;
        if(position==4){
            ladderTarget=25;
        }
        else if(position==9){
            ladderTarget=28;
        }
        else if(position==20){
            ladderTarget=56;
        }
        else if(position==40){
            ladderTarget=61;
        }
        else if(position==45){
            ladderTarget=64;
        }
        else if(position==49){
            ladderTarget=73;
        }
        else if(position==69){
            ladderTarget=91;
        }
        else if(position==83){
            ladderTarget=97;
        }else{found=false;
        }

        return found;
    }
    // Snake heads and the cells they drop to.
    public boolean setSnakeTarget(int position){
        // Same contract as setLadderTarget: 98 returns true with snakeTarget 18, while a cell with
        // no snake head returns false and keeps the old target. No cell appears in both tables.
        boolean found=true;
        if(position==34){
            snakeTarget=6;
        }
        else if(position==66){
            snakeTarget=46;
        }
        else if(position==87){
            snakeTarget=68;
        }
        else if(position==93){
            snakeTarget=65;
        }
        else if(position==98){
            snakeTarget=18;
        }else{found=false;
        }

        return found;
    }
    /**
     * Player ids past the end of humanSeats count as computer players.
     */
    public boolean isHuman(byte id){
       return id<GameConfig.humanSeats.length?GameConfig.humanSeats[id]:false;

    }

    public void showMenu(){



        // The whole menu is built inside this check, so a second call while it is open does
        // nothing.
        if(menuGroup==null) {
            menuGroup = new Group();
            stage.addActor(menuGroup);
            // Built shifted sideways by hideRatio of the screen width; the moveTo further down
            // slides it to the origin over half a second.
            menuGroup.setPosition(GameConfig.screenWidth*GameConfig.hideRatio, 0);
            busy=true;
            // All game input goes off while the menu is up; the dice board's current state is
            // saved first, because mid-turn it may already be untouchable and must not be
            // re-enabled on close.
            backdropGroup.setTouchable(Touchable.disabled);
            boardWasTouchable=boardGroup.isTouchable();
            boardGroup.setTouchable(Touchable.disabled);
            uiGroup.setTouchable(Touchable.disabled);

            // Dimming layer four screens wide and high, starting two screens back, so it covers
            // the view wherever the group sits; it is made visible only once the slide-in ends.
            final Image darkImage=UiFactory.image(menuGroup, GameConfig.assetPrefix+"dark.png",-GameConfig.screenWidth*2 ,-GameConfig.screenHeight*2,
                    GameConfig.screenWidth*4,GameConfig.screenHeight*4, 1, false,Touchable.disabled, game,null);

            UiFactory.image(menuGroup, GameConfig.assetPrefix+"gamebg.png", GameConfig.screenWidth*0.125f,
                    GameConfig.screenHeight*0.45f,GameConfig.screenWidth*0.75f,GameConfig.screenWidth*0.4f, 1, true,Touchable.disabled, game,null);

            // Each button's name is the command the menu listener dispatches on, and its label
            // Container is stored as the user object so the listener can pulse the label and
            // recolor its text.
            final Actor exitactor=UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.7f,
                    GameConfig.screenHeight*0.67f,GameConfig.screenWidth*0.175f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"exit");
            exitactor.setUserObject(UiFactory.label(menuGroup,"Close",GameConfig.menuFont,Color.WHITE,exitactor.getX()+exitactor.getWidth()*0.36f,
                    exitactor.getY()+exitactor.getHeight()*0.89f,GameConfig.screenWidth*0.05f,exitactor.isVisible(), Touchable.disabled, false, 1,""));


            // Named soff while sound is off and son while it is on; a tap swaps both the name and
            // GameConfig.soundOff, so the name always matches the current setting.
            final Actor sound=UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.2f,
                    GameConfig.screenHeight*0.58f,GameConfig.screenWidth*0.22f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,GameConfig.soundOff?"soff" : "son");
            sound.setUserObject(UiFactory.label(menuGroup,"Sound",GameConfig.buttonFont,Color.WHITE,sound.getX()+sound.getWidth()*0.38f,
                    sound.getY()+sound.getHeight()*0.92f,GameConfig.screenWidth*0.05f,sound.isVisible(), Touchable.disabled, false, 1,""));
            // A muted setting is shown by tinting both the button and its label dark gray.
            if(GameConfig.soundOff){
                sound.setColor(Color.DARK_GRAY);
                ((Label)((Container)sound.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
            }

            final Actor backactor=UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.6f,
                    GameConfig.screenHeight*0.58f,GameConfig.screenWidth*0.22f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"back");
            backactor.setUserObject(UiFactory.label(menuGroup,"Back",GameConfig.buttonFont,Color.WHITE,backactor.getX()+backactor.getWidth()*0.38f,
                    backactor.getY()+backactor.getHeight()*0.92f,GameConfig.screenWidth*0.05f,backactor.isVisible(), Touchable.disabled, false, 1,""));


            final Actor homeactor=UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.2f,
                    GameConfig.screenHeight*0.48f,GameConfig.screenWidth*0.22f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"home");
            homeactor.setUserObject(UiFactory.label(menuGroup,"Home",GameConfig.buttonFont,Color.WHITE,homeactor.getX()+homeactor.getWidth()*0.38f,
                    homeactor.getY()+homeactor.getHeight()*0.92f,GameConfig.screenWidth*0.05f,homeactor.isVisible(), Touchable.disabled, false, 1,""));

            // Finish appears only after at least one player has reached the end, and leads to the
            // winner dialog.
            if(finishedCount>0){


                final Actor finishactor=UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.6f,
                        GameConfig.screenHeight*0.48f,GameConfig.screenWidth*0.22f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"finish");
                finishactor.setUserObject(UiFactory.label(menuGroup,"Finish",GameConfig.buttonFont,Color.WHITE,finishactor.getX()+finishactor.getWidth()*0.38f,
                        finishactor.getY()+finishactor.getHeight()*0.92f,GameConfig.screenWidth*0.05f,finishactor.isVisible(), Touchable.disabled, false, 1,""));
            }


            // The touch listener is attached only when the half-second slide-in completes, so taps
            // made during the slide reach no menu handler.
            menuGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f,Interpolation.smooth),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    darkImage.setVisible(true);

            menuGroup.addListener( new InputListener() {

                @Override
                public boolean touchDown (InputEvent ev, final float x, final float y, int pointer, int button) {


                    // Only the first pointer presses buttons; hit with touchable true skips
                    // untouchable actors, so the labels, the panel and the dimming layer never
                    // count as buttons.
                    if (pointer == 0) {
                        final Actor actor = menuGroup.hit(x, y, true);
                        if(actor!=null &&  actor.getName() != null) {
                            final Container tag=(Container)actor.getUserObject();
                            if(tag!=null){
                                tag.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                            }

                            // The chosen command runs only after the 0.2-second press pulse, so
                            // every button acts that much after the tap.
                            actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Home fades the stage out, switches to a MenuScreen built on
                                    // the same stage and AssetManager, then fades back in.
                                    if ("home".equals(actor.getName())) {
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {

                                                GameConfig.game.setScreen(new MenuScreen(stage,game));

                                            }
                                        }), Actions.fadeIn(0.25f)));
                                    } else if ("soff".equals(actor.getName())) {
                                        // Sound toggles keep the menu open; only the name, the
                                        // GameConfig.soundOff flag and the tint change.
                                        actor.setName("son");
                                        GameConfig.soundOff = false;
                                        actor.setColor(Color.WHITE);
                                        ((Label) tag.getActor()).setColor(Color.WHITE);
                                        backdropGroup.setTouchable(Touchable.enabled);

                                        busy = false;
                                    } else if ("son".equals(actor.getName())) {
                                        actor.setName("soff");
                                        GameConfig.soundOff = true;
                                        actor.setColor(Color.DARK_GRAY);
                                        ((Label) tag.getActor()).setColor(Color.DARK_GRAY);
                                        backdropGroup.setTouchable(Touchable.enabled);
                                        busy = false;
                                    }  else if ("rate".equals(actor.getName())) {
                                        Gdx.net.openURI(GameConfig.game.ads.getRateUrl());

                                        backdropGroup.setTouchable(Touchable.enabled);
                                        busy = false;
                                    } else if ("exit".equals(actor.getName())) {
                                        darkImage.setVisible(false);
                                        // Exit and back slide the menu out and then drop
                                        // menuGroup, so the next showMenu builds a fresh one. They
                                        // also restore input, the board only if it took touches before,
                                        // with uiGroup back to childrenOnly so only its buttons take touches.
                                        menuGroup.addAction(Actions.sequence(Actions.moveTo(GameConfig.screenWidth * GameConfig.hideRatio, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(menuGroup!=null){
                                                    menuGroup.clear();
                                                    menuGroup.remove();
                                                    menuGroup=null;}

                                                busy=false;
                                                backdropGroup.setTouchable(Touchable.enabled);
                                                if(boardWasTouchable) boardGroup.setTouchable(Touchable.enabled);
                                                uiGroup.setTouchable(Touchable.childrenOnly);


                                            }
                                        })));

                                    } else if ("back".equals(actor.getName())) {
                                        darkImage.setVisible(false);
                                        menuGroup.addAction(Actions.sequence(Actions.moveTo(GameConfig.screenWidth * GameConfig.hideRatio, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(menuGroup!=null){
                                                    menuGroup.clear();
                                                    menuGroup.remove();
                                                    menuGroup=null;}

                                                busy=false;
                                                backdropGroup.setTouchable(Touchable.enabled);
                                                if(boardWasTouchable) boardGroup.setTouchable(Touchable.enabled);
                                                uiGroup.setTouchable(Touchable.childrenOnly);
                                            }
                                        })));

                                    } else if ("finish".equals(actor.getName())) {
                                        // Finish slides the menu away and opens the winner dialog
                                        // without restoring board or uiGroup input, leaving the
                                        // dialog as the only thing that reacts to touches.
                                        darkImage.setVisible(false);
                                        menuGroup.addAction(Actions.sequence(Actions.moveTo(GameConfig.screenWidth * GameConfig.hideRatio, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(menuGroup!=null){
                                                    menuGroup.clear();
                                                    menuGroup.remove();
                                                    menuGroup=null;}

                                                busy=false;
                                                showWinnerDialog();
                                            }
                                        })));

                                    }
                                }
                            })));
                        }}

                    // Returning false does not claim the touch, so this listener gets no touchUp
                    // or drag for it.
                    return false;
                }
            });
                }})));

        }

    }


    /**
     * Creates one piece, card and top sprite per player at fixed screen fractions, puts the dice
     * next to the starting player's card and starts the first turn. It reads cellSize, boardLeft,
     * boardBottom and diceFrames, so show must set them before calling it.
     */
    public void buildBoard(){
        // The starting face is random, and currentPlayer is drawn from playerChoices rather than
        // playerCount, so the marker falls back to player 0 when the draw is out of range and
        // nextTurn wraps it the same way.
        diceValue =(byte)(GameConfig.random.nextInt(6)+1);
        currentPlayer =(byte) GameConfig.random.nextInt(GameConfig.playerChoices);
        int count = GameConfig.playerCount;
        pieces=new PlayerPiece[count];
        cardImages =new Image[count];
        topImages =new Image[count];
        // Two players get a lower-left and an upper-right top sprite; three fill the left column
        // and then upper-right, and a fourth goes to lower-right.
        if(count==2){
            topImages[0]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[0]+".png", GameConfig.screenWidth*0.0f,
                    GameConfig.screenHeight*0.125f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1, true,Touchable.disabled, game);
            topImages[1]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[1]+".png", GameConfig.screenWidth*0.7f,
                    GameConfig.screenHeight*0.25f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1,  true,Touchable.disabled, game);

        }else if(count>=3){
            topImages[0]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[0]+".png", GameConfig.screenWidth*0.0f,
                    GameConfig.screenHeight*0.125f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1,  true,Touchable.disabled, game);
            topImages[1]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[1]+".png", GameConfig.screenWidth*0.0f,
                    GameConfig.screenHeight*0.25f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1,  true,Touchable.disabled, game);
            topImages[2]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[2]+".png",GameConfig.screenWidth*0.7f,
                    GameConfig.screenHeight*0.25f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1,  true,Touchable.disabled, game);
            if(GameConfig.playerCount==4){
                topImages[3]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.topTokens[3]+".png", GameConfig.screenWidth*0.7f,
                        GameConfig.screenHeight*0.125f,GameConfig.screenWidth*0.3f,GameConfig.screenWidth*0.15f, 1,  true,Touchable.disabled, game);
            }
        }
        // Pieces start in a row below the board, 1.1 cells apart: with cellSize 68.4, piece 1 sits
        // at 0.02 of the width plus 75.24.
        for (byte i = 0; i < GameConfig.playerCount; i++) {
            pieces[i]=new PlayerPiece(boardGroup,UiFactory.textureFor(GameConfig.assetPrefix+GameConfig.bottomTokens[i]+".png",game),isHuman(i), GameConfig.playerNames[i],i,
                    GameConfig.screenWidth*0.02f+i*(cellSize*1.1f), GameConfig.screenHeight*0.345f,cellSize*0.8f,cellSize, 1,true,Touchable.disabled);
        }

        if(GameConfig.playerCount>=3){
            cardImages [0]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[0]+".png",GameConfig.screenWidth*0.05f,
                    GameConfig.screenHeight*0.165f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);
            cardImages [1]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[1]+".png",GameConfig.screenWidth*0.05f,
                    GameConfig.screenHeight*0.29f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);
            cardImages [2]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[2]+".png",GameConfig.screenWidth*0.75f,
                    GameConfig.screenHeight*0.29f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);
            if(GameConfig.playerCount==4){
                cardImages [3]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[3]+".png",GameConfig.screenWidth*0.75f,
                        GameConfig.screenHeight*0.165f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);
            }
        }else{ cardImages [0]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[0]+".png",GameConfig.screenWidth*0.05f,
                GameConfig.screenHeight*0.165f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);

            cardImages [1]=UiFactory.addSprite(backdropGroup, GameConfig.assetPrefix+GameConfig.bottomTokens[1]+".png",GameConfig.screenWidth*0.75f,
                    GameConfig.screenHeight*0.29f,cellSize*0.78f,cellSize*0.97f, 1,true,Touchable.disabled, game);

        }




        // cardImages has playerCount entries, so every piece's label gets a name box beside its
        // card.
        for (byte i = 0; i < cardImages.length; i++) {
            final Image im=cardImages[i];
            UiFactory.textBox(backdropGroup,pieces[i].label,GameConfig.pieceFont,Color.WHITE, im.getX()+GameConfig.screenWidth*0.03f,
                    im.getY()+GameConfig.screenWidth*0.025f,GameConfig.screenWidth*0.01f,GameConfig.screenWidth*0.01f,true, Touchable.disabled,false,2
            );
        }



        // The face texture is named after the value, so a starting value of 4 loads assetPrefix
        // followed by 4.png.
        diceImage=UiFactory.addImageScaled(boardGroup, GameConfig.assetPrefix+diceValue+".png", GameConfig.screenWidth*0.5f-cellSize,
                GameConfig.screenHeight*0.11f,GameConfig.screenWidth*0.11f,GameConfig.screenWidth*0.11f, 1, 1,true,Touchable.enabled, game);
        diceImage.setName("diceanimation");

        moveMarker(currentPlayer < count ? currentPlayer : 0);
        diceImage.setPosition(markerPos.x, markerPos.y);

        // The roll animation is built over diceImage's current bounds, so it plays exactly where
        // the face sits.
        diceActor = new DiceActor(boardGroup,diceFrames,0.1f,diceFrames.length,diceImage.getX(),diceImage.getY(),
                diceImage.getWidth(),diceImage.getHeight());

        // Board picture spanning ten cells each way from boardLeft and boardBottom, in the
        // untouchable backdrop.
        UiFactory.addImageScaled(backdropGroup, GameConfig.assetPrefix+"snake.jpg", boardLeft,
                boardBottom,cellSize*10,cellSize*10, 1,1,true,Touchable.disabled, game);


        // Passing false keeps the randomly chosen starter instead of advancing past them.
        nextTurn(false);

        // A tap on the dice disables the whole board at once, so a second tap cannot start another
        // roll; nextTurn enables it again only when a human's turn begins.
        boardGroup.addListener( new InputListener() {

            @Override
            public boolean touchDown (InputEvent ev, final float x, final float y, int pointer, int button) {

                if (pointer == 0) {
                    final Actor actor = boardGroup.hit(x, y, true);
                    if(actor == null)    return false;

                    if(actor != null &&  actor.getName() != null ) {

                     if("diceanimation".equals(actor.getName())){
                         System.out.println( " touch on diceanimation "   );
                         boardGroup.setTouchable(Touchable.disabled);
                         rollDice();

                        }
                      }
                }
                return false;
            }
        });
    }




    /**
     * Removes the dice and every piece, empties boardGroup and resets finishedCount; pieces must
     * already be allocated, which buildBoard does.
     */
    public void clearBoard(){
        if(diceImage!=null){
            diceImage.clear();
            diceImage.remove();
            diceImage=null;
        }

        for (byte i = 0; i < pieces.length; i++) {
            if(pieces[i]!=null){
                pieces[i].clear();
                pieces[i].remove();
                pieces[i]=null;
            }
        }
        if(boardGroup!=null){
            boardGroup.clear();
        }

        finishedCount=0;
    }

    @Override
    public void show(){
        // Cached as a byte for nextTurn, which wraps currentPlayer back to 0 at this count.
        playerCount = (byte)GameConfig.playerCount;
        if(GameConfig.game.ads!=null) {
            GameConfig.game.ads.updateAds(false, true);
        }

        // Board geometry keeps a 2.5% margin on each side: a width of 720 gives boardLeft 18 and
        // cellSize (720 − 36) / 10 = 68.4, and boardBottom is 0.88 of the height minus nine cells,
        // so the top row starts at 0.88 of the height.
        cellSize = (GameConfig.screenWidth-GameConfig.screenWidth*0.025f*2f)/10f;
        boardLeft = GameConfig.screenWidth * 0.025f;
        float boardTop = GameConfig.screenHeight * 0.88f;
        boardBottom = boardTop  - cellSize * 10f + cellSize;
        diceFrames =new TextureRegion[6];
        for (int i = 0; i < diceFrames.length; i++) {
            // Frames come from dice0.png to dice5.png in order.
            diceFrames[i]=new TextureRegion(UiFactory.textureFor(GameConfig.assetPrefix+ "dice"+ i +".png",game));
        }
        UiFactory.addImageScaled(backgroundGroup, GameConfig.assetPrefix+"gamebg.png",0,
                0,GameConfig.screenWidth,GameConfig.screenHeight, 1, 1,true,Touchable.disabled, game);
        buildBoard();
        // The back button opens the pause menu through the uiGroup listener below.
        final Actor actor=UiFactory.addButton(uiGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.025f,
                GameConfig.screenHeight*0.94f,GameConfig.screenWidth*0.13f,GameConfig.screenWidth*0.07f, 1, true,Touchable.enabled, game,"back");
        actor.setUserObject(UiFactory.label(uiGroup,"Back",GameConfig.backFont,Color.WHITE,actor.getX()+actor.getWidth()*0.33f,
                actor.getY()+actor.getHeight()*0.75f,GameConfig.screenWidth*0.05f,actor.isVisible(), Touchable.disabled, false, 1,""));
        // The whole uiGroup goes untouchable on a tap and returns to childrenOnly only when the
        // menu closes through exit or back.
        uiGroup.addListener( new InputListener() {

            @Override
            public boolean touchDown (InputEvent ev, final float x, final float y, int pointer, int button) {

                if (pointer == 0) {
                    final Actor actor = uiGroup.hit(x, y, true);
                    if(actor!=null &&  actor.getName() != null) {

                        if(!GameConfig.soundOff){ GameConfig.clickSound.play();}

                        uiGroup.setTouchable(Touchable.disabled);
                        final Container tag=(Container)actor.getUserObject();
                        if(tag!=null){
                            tag.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                        }

                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if ("back".equalsIgnoreCase(actor.getName())) {

                                    showMenu();
                                }
                            }
                        })));
                    }}

                return false;
            }
        });


        // This screen gets key events before the stage, and since keyDown returns false the stage
        // still receives them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching the back key routes it to keyDown so it opens the menu instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);

    }

   /**
    * Advances to the next unfinished player, wrapping at playerCount, or keeps the current one
    * when switchPlayer is false, then slides the dice to that player's card; once the winner
    * dialog exists it does nothing. Example with three players where player 1 has finished: from
    * player 0 with true it reaches 1, sees finished, recurses with true and settles on 2.
    */
   public void nextTurn(boolean switchPlayer){

       if(winnerGroup==null) {
           if (switchPlayer) {
               currentPlayer++;

           }
           if (currentPlayer >= playerCount) {
               currentPlayer = 0;
           }
           // Finished players are skipped by recursing with switchPlayer true; reaching an end
           // needs at least one unfinished player.
           if (pieces[currentPlayer].finished) {
               nextTurn(true);
           } else {
               moveMarker(currentPlayer);

               // The board stays untouchable while the dice slides over, so no roll can start
               // mid-slide.
               boardGroup.setTouchable(Touchable.disabled);


               // After the 0.51-second slide the static face returns, the roll animation is hidden
               // and moved to the new spot, and the cards are reset; a computer player then rolls
               // at once, while a human gets the board enabled to tap the dice.
               diceImage.addAction(Actions.sequence(Actions.moveTo(markerPos.x, markerPos.y, 0.51f, Interpolation.fade), Actions.run(new Runnable() {
                   @Override
                   public void run() {
                       diceImage.setVisible(true);
                       diceActor.setVisible(false);
                       diceActor.placeAt(diceImage.getX(), diceImage.getY());
                       resetFaces( cardImages[currentPlayer]);


                       if (!isHuman(currentPlayer)) {
                           System.out.println( "system "+ currentPlayer+" turn "   );
                           rollDice();
                       }else {
                           if(isHuman(currentPlayer)) {
                               System.out.println( " user "+ currentPlayer+" turn "   +" waiting for dice touch ");
                               boardGroup.setTouchable(Touchable.enabled);

                           }
                       }


                   }
               })));
           }
       }
    }





    /**
     * Turns a cell index into the lower-left corner for a piece and writes it to slotPosition.
     * Example: 23 is row 2, which runs left to right, column 3, so x is boardLeft + 3.125 cells;
     * 15 is row 1, which runs right to left, so x is boardLeft + (9 − 5 + 0.125) cells; y is
     * boardBottom + (row + 0.1) cells.
     */
    public void computeSlot(int pos){
        // Rows alternate direction on the board.
        float tempX = (pos/10)%2==0?
                boardLeft + cellSize * (pos%10) :
                boardLeft+(cellSize*9 - cellSize * (pos%10));
        slotPosition[0]=tempX+cellSize*0.125f;
        slotPosition[1]=boardBottom + (pos/10)*cellSize+cellSize*0.1f;

    }

    /**
     * The dice spot is 1.26 cells right of the player's card and half a cell below it.
     */
    public void moveMarker(int player){
        markerPos.set(cardImages[player].getX()+cellSize*1.26f, cardImages[player].getY()-cellSize*0.5f);

    }

    /**
     * Stops any actions on every card and restores unit scale, no rotation and full opacity; curr
     * gets the same instant fade-in once more.
     */
    public void resetFaces(Image curr){
        for (byte i = 0; i < cardImages.length; i++) {
            cardImages[i].clearActions();
            cardImages[i].setScale(1);
            cardImages[i].setRotation(0);
            cardImages[i].addAction(Actions.fadeIn(0));
        }


        curr.addAction(Actions.fadeIn(0));
    }

    /**
     * Hides the static face, plays the roll for 0.6 seconds, then picks the value, shows its face
     * and moves the piece or passes the turn.
     */
    public void rollDice(){
        System.out.println(" dice diceanimation starts" );
        if(!GameConfig.soundOff){ GameConfig.diceSound.play();}
        diceImage.setVisible(false);
        diceActor.setVisible(true);
        diceActor.reset();
        diceImage.addAction(Actions.sequence(Actions.delay(0.6f),Actions.run(new Runnable() {
            @Override
            public void run() {



                diceValue = (byte) (GameConfig.random.nextInt(6)+1);
                System.out.println( "dice diceanimation finished " +diceValue);
                // After two sixes in a row a third six is redrawn from 1 to 5: recentRolls holding
                // 6 and 6 plus a draw of 6 gives nextInt(5) + 1.
                if(pieces[currentPlayer].recentRolls[0]==6 &&
                        pieces[currentPlayer].recentRolls[1]==6 ){
                    if(diceValue==6) {
                        diceValue = (byte) (GameConfig.random.nextInt(5) + 1);
                    }
                }

                // A computer player's six is redrawn once from the full 1 to 6 range, so it can
                // still come up six.
                if(!isHuman(currentPlayer)&& diceValue==6){
                    diceValue = (byte) (GameConfig.random.nextInt(6) + 1);

                }



                if(diceValue<1 || diceValue>6 ){

                    diceValue = (byte) (1);
                }
                System.out.println( "dice final " +diceValue);
                // recentRolls holds the last two values, oldest first, which is what the
                // three-sixes check reads.
                pieces[currentPlayer].recentRolls[0]=
                        pieces[currentPlayer].recentRolls[1];
                pieces[currentPlayer].recentRolls[1]=diceValue;

                diceImage.setVisible(true);
                diceActor.setVisible(false);

                // The face is loaded fresh through UiFactory.loadTexture with the value in the
                // file name.
                if(diceValue>0 && diceValue<=6 ){ diceImage.setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture(GameConfig.assetPrefix+ diceValue +".png"))));

                }

                // A move happens only if it ends below 100, at cell 99 or earlier; otherwise the
                // turn passes even on a six. Example: at 96 a roll of 4 would reach 100, so the
                // piece stays put. Before moving, handleCollision re-centres a single piece left
                // behind on the cell being vacated.
                if(isHuman(currentPlayer) && pieces[currentPlayer].position+ diceValue < 100){
                    pieces[currentPlayer].clearActions();
                    pieces[currentPlayer].setScale(1);
                    if( pieces[currentPlayer].position>=0){
                        handleCollision(pieces[currentPlayer]);
                    }movePiece( pieces[currentPlayer], diceValue );
                    System.out.println(  currentPlayer+"  waiting for user touch to move ");
                }else{
                    if(!isHuman(currentPlayer)&& pieces[currentPlayer].position+ diceValue < 100) {
                        pieces[currentPlayer].clearActions();
                        pieces[currentPlayer].setScale(1);
                        if(pieces[currentPlayer].position>=0){
                            handleCollision(pieces[currentPlayer]);}
                        System.out.println( " system movement automatic not waiting ");
                        movePiece(pieces[currentPlayer], diceValue);
                    }else{  nextTurn(true);

                    }
                }

            }
        })));
    }

    /**
     * Tweens the piece to the slot of its already-advanced position over stepDelay, matching the
     * delay movePiece waits between steps.
     */
    public void animateStep(final PlayerPiece piece){
        computeSlot( piece.position );
        piece.addAction(Actions.moveTo(slotPosition[0], slotPosition[1],GameConfig.stepDelay));


    }

    /**
     * Moves the piece one cell per step: each step advances position, tweens one cell and waits
     * stepDelay, and a PieceMoveEnd settles the landing after the last step. Example: position 10
     * and 3 moves pass 11 and 12 and end on 13.
     */
    public void movePiece(final PlayerPiece piece, int moves){

        // Old actions are cleared and the piece is re-added last to boardGroup, so it draws above
        // the others while moving and no earlier tween fights the new one.
        piece.clearActions();
        piece.remove();
        boardGroup.addActor(piece);
        if(!piece.finished) piece.setScale(1);
        if(!GameConfig.soundOff){ GameConfig.moveSound.play();}
        piece.addAction(Actions.sequence(Actions.repeat(moves,Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        piece.position++;
                        animateStep(piece);

                    }
                }),Actions.delay(GameConfig.stepDelay))),Actions.run(new PieceMoveEnd(this, piece, moves))));



    }


    /**
     * Counts the other unfinished pieces on curr's cell and, when exactly one is there, restores
     * it to full size at the cell's slot; two or more keep their stacked layout.
     */
    public void handleCollision(PlayerPiece curr){
        matchCount=0;
        System.out.println( " checking only one ");

        for (byte j = 0; j < pieces.length; j++) {
            if(!pieces[j].finished) {
                if(curr==pieces[j]){
                    continue;
                }
                if(pieces[j].position==curr.position){
                    if(curr!=pieces[j]) {
                        matchCount++;
                    }
                }
            }
        }


        if(matchCount==1) {
            for (byte j = 0; j < pieces.length; j++) {
                if (!pieces[j].finished) {
                    if(curr==pieces[j]){
                        continue;
                    }
                    if (pieces[j].position == curr.position) {
                        pieces[j].setScale(1);
                        computeSlot(pieces[j].position);
                        pieces[j].setPosition(slotPosition[0],slotPosition[1]);


                    }
                }

            }

        }

    }
    /**
     * Reused by handleStacked, which clears it on every call; curr is always its first entry.
     */
    ArrayList<PlayerPiece> stackedPieces = new ArrayList<>();

    /**
     * Lays out every unfinished piece on curr's cell: a lone piece is centred in the slot, while
     * several are shrunk and placed by their order in stackedPieces.
     */
    public void handleStacked(PlayerPiece curr){
        stackedPieces.clear();
        System.out.println( " checking more than once");
        stackedPieces.add(curr);

        for (byte j = 0; j < pieces.length; j++) {
            if(!pieces[j].finished) {
                if(curr==pieces[j]){
                    continue;
                }
                if(pieces[j].position==curr.position){
                    if(curr!=pieces[j]) {
                        System.out.println( " found more than one at "+j+"    "+pieces[j]);
                        stackedPieces.add(pieces[j]);
                    }
                }
            }
        }
        System.out.println( " almore than 1 size "+stackedPieces.size());

        if(stackedPieces.size()>1) {

            // Shrink the stacked pieces and lay them out in a 2-column grid inside the cell.
            for (byte i = 0; i < stackedPieces.size(); i++) {
                PlayerPiece stacked = stackedPieces.get(i);
                stacked.setScale(0.65f);
                computeSlot( stacked.position);


                // Offsets in cells from the slot: index 0 at (−0.1, −0.1), 1 at (+0.4, −0.1), 2 at
                // (−0.1, +0.4), 3 at (+0.4, +0.4).
                stacked.setPosition(slotPosition[0]+(i%2)*(cellSize*0.4f)+((i%2)==0?-cellSize*0.1f:0),slotPosition[1]+(i/2)*(cellSize*0.4f)-((i/2)==0?cellSize*0.1f:0));
            }




        }else if(stackedPieces.size()==1){

            PlayerPiece stacked = stackedPieces.get(0);
            computeSlot(stacked.position);
            stacked.setPosition(slotPosition[0],slotPosition[1]);


        }



    }

    /**
     * Builds the end dialog only once; it slides in from hideRatio of the height, then shows the
     * dimming layer and an interstitial if ads exist. Its non-null winnerGroup also stops nextTurn
     * from starting further turns.
     */
    public void showWinnerDialog(){


        if(winnerGroup==null) {
            if(!GameConfig.soundOff){ GameConfig.specialSound.play();}

            busy = true;
            backdropGroup.setTouchable(Touchable.disabled);
            winnerGroup = new Group();
            winnerGroup.setPosition(0, GameConfig.screenHeight*GameConfig.hideRatio);
            stage.addActor(winnerGroup);
            // Unlike the menu's, this dimming layer takes touches, so taps outside the dialog land
            // on it rather than on the board beneath.
            final Image darkImage=UiFactory.addImageScaled(winnerGroup, GameConfig.assetPrefix+"dark.png",-GameConfig.screenWidth*2 ,-GameConfig.screenHeight*2,
                    GameConfig.screenWidth*4,GameConfig.screenHeight*4, 1, 1,false,Touchable.enabled, game);
            UiFactory.addSprite(winnerGroup, GameConfig.assetPrefix+"gamebg.png", GameConfig.screenWidth*0.08f,
                    GameConfig.screenHeight*0.325f,GameConfig.screenWidth*0.84f,GameConfig.screenWidth*0.4f, 1, true,Touchable.disabled, game);

            UiFactory.addSprite(winnerGroup, GameConfig.assetPrefix+"winner.png", GameConfig.screenWidth*-0.1f,
                    GameConfig.screenHeight*0.38f,GameConfig.screenWidth*1.2f,GameConfig.screenWidth*1.2f, 1, true,Touchable.disabled, game);

            UiFactory.label(winnerGroup,"Winner".toUpperCase(),GameConfig.titleFont,Color.WHITE,GameConfig.screenWidth*0.48f,
                    GameConfig.screenHeight*0.59f,GameConfig.screenWidth*0.02f,true, Touchable.disabled, false, 1,"");

            // The name shown belongs to the last piece in order whose placement is 0, the
            // placement given to the first finisher.
            String winnerName="";
            for (byte i = 0; i < pieces.length; i++) {
                if(pieces[i]!=null) {
                    if (pieces[i].placement == 0) {

                        winnerName = pieces[i].label;
                    }
                }
            }
            UiFactory.textBox(winnerGroup,winnerName.toUpperCase(),GameConfig.nameFont,Color.WHITE,GameConfig.screenWidth*0.48f,
                    GameConfig.screenHeight*0.5f,GameConfig.screenWidth*0.05f,GameConfig.screenWidth*0.05f,true,Touchable.disabled,false,2);

            final Actor homeactor=UiFactory.addButton(winnerGroup, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.1f,
                    GameConfig.screenHeight*0.28f,GameConfig.screenWidth*0.24f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"home");
            homeactor.setUserObject(UiFactory.label(winnerGroup,"Home",GameConfig.buttonFont,Color.WHITE,homeactor.getX()+homeactor.getWidth()*0.38f,
                    homeactor.getY()+homeactor.getHeight()*0.92f,GameConfig.screenWidth*0.05f,homeactor.isVisible(), Touchable.disabled, false, 1,""));
            final Actor replayactor=UiFactory.addButton(winnerGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE, GameConfig.screenWidth*0.66f, GameConfig.screenHeight*0.28f,GameConfig.screenWidth*0.24f,GameConfig.screenWidth*0.1f, 1, true,Touchable.enabled, game,"replay");
            replayactor.setUserObject(UiFactory.label(winnerGroup,"Replay",GameConfig.buttonFont,Color.WHITE,replayactor.getX()+replayactor.getWidth()*0.41f,
                    replayactor.getY()+replayactor.getHeight()*0.92f,GameConfig.screenWidth*0.05f,replayactor.isVisible(), Touchable.disabled, false, 1,""));


            winnerGroup.addListener( new InputListener() {

                @Override
                public boolean touchDown (InputEvent ev, final float x, final float y, int pointer, int button) {

                    if( pointer == 0){
                        final Actor actor=winnerGroup.hit(x,y,true);
                        if(actor!=null &&  actor.getName() != null) {

                            // The dialog goes untouchable after the first button tap, so one
                            // choice runs per dialog.
                            winnerGroup.setTouchable(Touchable.disabled);
                            final Container tag=(Container)actor.getUserObject();
                            if(tag!=null){
                                tag.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                            }
                            actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                    Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Replay drops the dialog and starts a fresh GameScreen2 on
                                    // the same stage and AssetManager; any other named button
                                    // clears the board and returns to MenuScreen.
                                    if (actor.getName().equals("replay")) {

                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(winnerGroup!=null){
                                                    winnerGroup.clear();
                                                    winnerGroup.remove();
                                                    winnerGroup=null;}
                                                GameConfig.game.setScreen( new GameScreen2(stage,game));
                                            }
                                        }), Actions.fadeIn(0.2f)));

                                    } else {

                                        if (actor.getName().equals("rate")) {
                                            Gdx.net.openURI(GameConfig.game.ads.getRateUrl());
                                        }


                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {

                                                clearBoard();
                                                if(winnerGroup!=null){
                                                    winnerGroup.clear();
                                                    winnerGroup.remove();
                                                    winnerGroup=null;}
                                                GameConfig.game.setScreen(new MenuScreen(stage,game));
                                                busy=false;


                                            }
                                        }), Actions.fadeIn(0.2f)));

                                    }
                                }
                            })));
                        }}

                    return false;
                }
            });

            winnerGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {
                @Override
                public void run() {
                    darkImage.setVisible(true);
                    if(GameConfig.game.ads!=null) GameConfig.game.ads.showInterstitial();
                }
            })));
        }
    }




    /**
     * backgroundGroup lives on the shared GameConfig.backgroundStage rather than this stage, so it has to be
     * removed here too or it would remain behind the next screen.
     */
    public void dispose(){
        // Each group is emptied and detached, but the fields keep their references.
        if(backdropGroup!=null){backdropGroup.clear(); backdropGroup.remove();}
        if(boardGroup!=null){ boardGroup.clear();boardGroup.remove();}
        if(winnerGroup!=null){ winnerGroup.clear();winnerGroup.remove();}
        if(menuGroup!=null){ menuGroup.clear();menuGroup.remove();}
        if(effectGroup!=null){ effectGroup.clear();effectGroup.remove();}
        if(backgroundGroup!=null){ backgroundGroup.clear();backgroundGroup.remove();}
        if(uiGroup!=null){ uiGroup.clear();uiGroup.remove();}
    }



    @Override
    public void resize(final int width, final int height) {
        // After each viewport update the camera is put back at the same fixed point, whatever the
        // new size.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x=360;
        stage.getCamera().position.y=640;
        stage.getCamera().update();


    }

    @Override
    public void pause(){
        paused=true;
    }

    @Override
    public void resume(){
        paused=false;
    }



    /**
     * While paused, neither stage advances its actions, but both are still drawn, so the last
     * frame stays on screen. GameConfig.backgroundStage is drawn first, keeping its background behind this
     * stage.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if( !paused){

            GameConfig.backgroundStage.act();
            stage.act();
            // Lets the AssetManager continue any queued loading each frame that is not paused.
            game.update();
        }
        GameConfig.backgroundStage.draw();
        stage.draw();

    }


    @Override
    public boolean keyDown(int keycode) {

        // Back or Escape opens the menu only when nothing is busy and no menu exists; busy is set
        // before showMenu, so a repeated press cannot build a second menu.
        if (( keycode == Keys.BACK || keycode == Keys.ESCAPE )) {
            if(!busy){if(menuGroup==null){
                busy=true;showMenu();}}
        }
        return false;}
}
