/*
 * Runs one board game session on a scene2d Stage. show loads the art and calls buildBoard, which
 * lays out a 15-by-15 grid, creates the players, avatars, dice, markers and labels, and then hands
 * the first turn to changeTurn. Turns move through a chain of delayed actions on boardGroup.
 * changeTurn waits for a dice tap or schedules rollDice for the computer. rollDice queues each
 * value in rolledValues and either rolls again on a six or calls playTurn, which takes the front
 * value and moves a token through TokenMoves or passes the turn. GameConfig.currentPlayer,
 * Rules.diceValue and GameConfig.currentRoll hold the shared turn state, and the slide-in pause
 * and winner overlays lock the board groups while they are open.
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import game.Cell;
import ui.DiceActor;
import game.Player;
import game.Rules;
import game.Token;
import ui.UiFactory;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Extends InputAdapter so the screen can sit ahead of the stage in the InputMultiplexer built by
 * show. Only keyDown is overridden; the adapter's other handlers return false, so every touch goes
 * on to the stage.
 */
public class GameScreen extends InputAdapter implements Screen {
    // layout vars
    public static float margin, boardTop, gap, cellSize,
            diceSize, pieceWidth, pieceHeight;
    /**
     * Animated dice built from diceFrames. buildBoard places it on diceImage's spot, changeTurn
     * moves it with the dice, and rollDice resets it at the start of every roll.
     */
    private DiceActor diceActor;
    /**
     * Face of the latest roll, named "dice" so the boardGroup listener recognises taps on it.
     * rollDice hides it while the roll animates and swaps its drawable to the rolled face
     * afterwards.
     */
    private Image diceImage;
    /**
     * Both sprites are loaded in show from the same arrow.png, the second through
     * loadFlippedRegion with (false, true). bottomMarker is built from the first and topMarker
     * from the second.
     */
    private Sprite arrowRegion,flippedArrowRegion;
    public Sprite rotateRegion;
    /**
     * Queue of dice values still to be played by the current player. rollDice appends every roll,
     * a six adds another entry before playTurn runs, playTurn removes the front entry, and a
     * passed turn clears it. Example: rolls 6, 6, 3 leave [6, 6, 3], and playTurn plays the first
     * 6.
     */
    ArrayList<Integer> rolledValues = new ArrayList<>();

    /**
     * Image of the roll now being played, taken off the front of diceImages by playTurn. It is
     * static, so every GameScreen instance shares it. The next playTurn or changeTurn removes it
     * from the stage.
     */
    public static Image activeDice;
    /**
     * Six animation frames for DiceActor. show loads them before buildBoard passes them on.
     */
    private TextureRegion[] diceFrames;
    /**
     * Tokens that may move with GameConfig.currentRoll, rebuilt on every playTurn. For the user
     * they pulse and are highlighted, and a single entry is moved without waiting for a tap.
     */
    public ArrayList<Token> eligibleTokens = new ArrayList<Token>();
    /**
     * Set by pause and cleared by resume. While it is true, render skips act, so every pending
     * delayed action stands still, scheduled computer rolls included.
     */
    boolean paused;


    /**
     * Asset manager passed to the constructor. It is used to check and load textures, and render
     * advances it on every frame.
     */
    public AssetManager game;

    /**
     * boardGroup holds the board, dice, avatars and markers and owns the dice-tap listener.
     * uiGroup goes to every Player, and playTurn gates token picks through its touchability.
     * winGroup and menuGroup stay null until their overlay is built, and a non-null winGroup stops
     * changeTurn.
     */
    Group boardGroup,uiGroup,winGroup,menuGroup;
    /**
     * Lives on GameConfig.backgroundStage, not on stage. render draws that stage first, so the
     * full-screen background sits under everything on the main stage.
     */
    private Group backdropGroup;

    /**
     * Set to 15 by 15 in buildBoard, where cellSize is derived from the column count.
     */
    int gridCols, gridRows;

    /**
     * One Player for each of GameConfig.playerCount, indexed in turn order. Player.seat is the
     * board corner and can differ from the index: with two players, index 1 sits in seat 2.
     */
    Player[] players;

    /**
     * Indexed like players. changeTurn anchors the dice next to the current player's avatar.
     */
    Image[] avatars;
    /**
     * placeMarker uses bottomMarker for player indexes 0 and 3 and topMarker for the rest.
     * playTurn hides both when a roll is played.
     */
    Image bottomMarker,topMarker;

    /**
     * Small dice images beside the current player's base, one for each queued roll. Entry i
     * pictures rolledValues entry i, and placeDiceImages creates only the images that are missing
     * from the end of the list.
     */
    public ArrayList<Image> diceImages = new ArrayList<Image>();
    /**
     * turnBanner sways beside the current player. statusLabel is emptied whenever the dice row is
     * laid out or a turn is passed.
     */
    Container<Label> turnBanner;
    Container<Label> statusLabel;

    /**
     * True while the pause menu or the winner overlay is up. keyDown opens no menu while it is
     * set.
     */
    boolean menuOpen;
    // Whether the dice took taps when the menu opened: closing the menu gives them back only then.
    boolean boardWasTouchable;
    /**
     * When this is above zero, the pause menu offers a Finish button. show and hide reset it to
     * zero.
     */
    public byte finishedCount;
    /**
     * Shared stage. It is passed unchanged to the next MenuScreen or GameScreen, so screens
     * replace each other's groups rather than the stage.
     */
    public Stage stage;

    /**
     * Holds the always-visible Back button. The constructor adds it after the board groups, so it
     * is drawn above them.
     */
    Group backButtonGroup;

    /**
     * Builds only the empty layer groups; show and buildBoard fill them later. The order of the
     * addActor calls sets the drawing order: board, then ui, then the Back button, with overlays
     * added on top later. The constructor also makes this screen the static instance.
     */
    public GameScreen(Stage s, AssetManager game) {
        stage = s;
        this.game = game;
        instance = this;
        boardGroup = new Group();
        stage.addActor(boardGroup);

        uiGroup = new Group();
        stage.addActor(uiGroup);

        backdropGroup = new Group();
        GameConfig.backgroundStage.addActor(backdropGroup);

        backButtonGroup = new Group();
        stage.addActor(backButtonGroup);

    }

    /**
     * Screen callback run when this screen stops being current. It resets finishedCount and
     * menuOpen, and dispose then clears and detaches every group, so the next screen builds its
     * own groups on the shared stage.
     */
    @Override
    public void hide() {
        resetFinished();
        menuOpen = false;
        dispose();
    }

    /**
     * Starts one roll. The face is hidden, the dice animation restarts, and the value is picked
     * after 0.6 s. That value may then be adjusted: a third six in a row is not allowed, a
     * computer six is rerolled once, and an inactive player stuck on 2 to 5 is pushed to 1 or 6.
     * It is then stored in lastRolls and the queue and drawn. A six leads to another roll unless
     * canMove refuses it, which passes the turn. Any other value goes to playTurn after 0.1 s.
     */
    public void rollDice() {
        // The static face stays hidden while DiceActor plays its frames, and is shown again with
        // the new face once the delay ends.
        diceImage.setVisible(false);
        diceActor.reset();
        if(!GameConfig.soundOff) {
            GameConfig.diceSound.play();
        }
        // The value is chosen only when this 0.6 s delay ends, so the animation runs first. The
        // action lives on boardGroup, so it pauses with render and is dropped when dispose clears
        // that group.
        boardGroup.addAction(Actions.sequence(
                Actions.delay(0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // nextInt(6) + 1 gives a uniform value from 1 to 6.
                        Rules.diceValue = GameConfig.random.nextInt(6) + 1;

                        // After the shift further down, lastRolls[1] holds the previous roll and
                        // lastRolls[0] the one before it. Example: two earlier sixes and a new 6
                        // turn the value into something from 1 to 5, so three sixes in a row never
                        // show.
                        if (Rules.diceValue == 6) {
                            int[] lastVals = players[GameConfig.currentPlayer].lastRolls;
                            if (lastVals[0] == 6 && lastVals[1] == 6) {
                                System.out.println(" 666 found  so changing it ");
                                Rules.diceValue = GameConfig.random.nextInt(5) + 1;
                            }
                        }
                        // if value 6 found in cpu so reroll the dice again
                        if(players[GameConfig.currentPlayer].active) {
                            // The reroll happens once and can give 6 again, so a computer six
                            // becomes less likely but still possible. A value already cut down by
                            // the third-six rule is below 6 and is left alone.
                            if (!isUserTurn(GameConfig.currentPlayer) && Rules.diceValue == 6) {
                                Rules.diceValue = GameConfig.random.nextInt(6) + 1;
                            }
                        }
                        // parent still not active after the previous roll: force a 1 or a 6
                        if (players[GameConfig.currentPlayer].active == false) {
                            int[] lastVals = players[GameConfig.currentPlayer].lastRolls;
                            // Example: the previous roll was 4 and the new value is 3, both in 2
                            // to 5, so the value becomes 6 or 1 with equal odds. A previous 1 or
                            // 6, or a new 1 or 6, leaves the value as it is.
                            if (lastVals[1] > 1 && lastVals[1] < 6 && Rules.diceValue > 1 && Rules.diceValue < 6) {
                                int newVal = 6;
                                if (GameConfig.random.nextInt(2) == 0) {
                                    newVal = 1;
                                }
                                Rules.diceValue = newVal;
                                System.out.println("third time parent not active so activating parent by " + newVal);
                            }
                        }
                        System.out.println("dice value " + Rules.diceValue);
                        // The face changes only when that texture is already loaded in the asset
                        // manager. Otherwise diceImage keeps its earlier face, while the queued
                        // value is still the new one.
                        if (game.isLoaded(GameConfig.assetPrefix + Rules.diceValue+".png")) {
                            diceImage.setDrawable(new SpriteDrawable(new Sprite(
                                    UiFactory.loadTexture(GameConfig.assetPrefix + Rules.diceValue+".png"))));
                        }
                        diceImage.setVisible(true);
                        // Shifts the history: the older slot takes the previous roll and the newer
                        // slot takes the final, possibly adjusted, value. The checks above read
                        // both slots on the next roll.
                        int[] lastVals = players[GameConfig.currentPlayer].lastRolls;

                        lastVals[0] = lastVals[1];
                        lastVals[1] = Rules.diceValue;
                        // The value is queued before placeDiceImages runs, because that method
                        // sizes its image row from the queue.
                        rolledValues.add(Rules.diceValue);
                        placeDiceImages();
                        // On a six the same player rolls again, and canMove decides whether that
                        // is worth it. For the user the board is re-enabled for another tap; for
                        // the computer rollDice is scheduled after 0.35 s. If the player cannot
                        // move, the whole queue, this six included, is dropped and the turn
                        // passes.
                        if (Rules.diceValue == 6) {
                            if (isUserTurn(GameConfig.currentPlayer) && canMove(players[GameConfig.currentPlayer])) {
                                boardGroup.setTouchable(Touchable.enabled);
                            } else if(isUserTurn(GameConfig.currentPlayer) && !canMove(players[GameConfig.currentPlayer])) {
                                System.out.println("user turn  no profit of 6 so changing turn ");
                                rolledValues.clear();
                                changeTurn(true);
                            }else {
                                if(canMove(players[GameConfig.currentPlayer])) {
                                    boardGroup.addAction(Actions.sequence(
                                            Actions.delay(0.35f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rollDice();
                                                }
                                            })
                                    ));
                                }else{
                                    System.out.println("system turn  no profit of 6 so changing turn ");
                                    rolledValues.clear();
                                    changeTurn(true);
                                }
                            }
                            // This message prints after every six, whichever branch ran above.
                            System.out.println(" 6 found so waiting for touch again ");
                        } else {
                            // A value below 6 ends the rolling. playTurn then starts on the front
                            // of the queue, which may be an earlier six rather than this value.
                            boardGroup.addAction(Actions.sequence(
                                    Actions.delay(0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            playTurn();
                                        }
                                    })
                            ));

                        }
                    }
                })
        ));
    }

    /**
     * Plays the front entry of the queue for GameConfig.currentPlayer. It chooses which tokens may
     * move, then either moves one through TokenMoves.moveToken or passes the turn with changeTurn.
     * The user picks among pulsing tokens through uiGroup unless exactly one qualifies. The
     * computer chooses by itself, trying in order a capture when cutEnabled, a token not yet on
     * the board on a 1 or 6, the first running token with a safe path, and otherwise the running
     * token furthest along.
     */
    public void playTurn() {
        // An empty queue leaves nothing to play, and the final else branch passes the turn.
        if (rolledValues.size() > 0) {
            System.out.println(" dice work finished ready to runningcrnt");
            // stop all animation of avatars at once
            for (byte i = 0; i < avatars.length; i++) {
                avatars[i].clearActions();
                avatars[i].setScale(1);
            }
            bottomMarker.setVisible(false);
            topMarker.setVisible(false);
            placeDiceImages();
            // TokenMoves and the checks below read the roll from GameConfig.currentRoll. indexOf
            // finds the first equal entry, which is index 0. Because indexOf returns an int, the
            // remove call removes by position. Example: queue [6, 4] gives currentRoll 6 and
            // leaves [4].
            GameConfig.currentRoll = rolledValues.get(0);
            rolledValues.remove(rolledValues.indexOf(GameConfig.currentRoll));
            // diceImages and rolledValues lose their front entries together, which keeps image i
            // lined up with queued value i. activeDice leaves the list but stays on screen until
            // the next roll taken here or changeTurn removes it.
            if (diceImages.size() > 0) {
                if (activeDice != null) activeDice.remove();
                activeDice = diceImages.get(0);
                diceImages.remove(activeDice);
            }
            // Every token of every player is disabled before the chosen ones are enabled again, so
            // no token from an earlier roll stays tappable.
            eligibleTokens.clear();
            disableAllTokens();

            // isUserTurn recognises a user player by its name prefix.
            if (isUserTurn(GameConfig.currentPlayer)) { //  user logic
                // A 1 or a 6 activates an inactive player and lets tokens not yet on the board
                // take part.
                if (GameConfig.currentRoll == 1 || GameConfig.currentRoll == 6) {
                    System.out.println("if user  dice value is special 1 6 " + GameConfig.currentRoll);
                    if (!players[GameConfig.currentPlayer].active) {
                        players[GameConfig.currentPlayer].active = true;
                    }
                    boolean moved = false;
                    // A token qualifies if it is not on the board, or if it is on the board and
                    // steps plus the roll stays below finishSteps. Example, taking finishSteps as
                    // 57: a token at 50 that rolls 6 reaches 56 and qualifies, while one at 51
                    // reaches 57 and does not.
                    for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                        Token t = players[GameConfig.currentPlayer].tokens[i];
                        if (!t.onBoard) {
                            players[GameConfig.currentPlayer].tokens[i].setTouchable(Touchable.enabled);
                            eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                            moved = true;
                        } else if (t.onBoard && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                            players[GameConfig.currentPlayer].tokens[i].setTouchable(Touchable.enabled);
                            eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                            moved = true;
                        }
                    }
                        // Here moved only means that at least one token qualified; nothing has
                        // moved yet.
                        if (moved) {
                            // Each eligible token, reached through instance, gets an endless pulse
                            // that scales it up by 0.1 and back over 0.3 s, plus a highlight.
                            for (byte i = 0; i < instance.eligibleTokens.size(); i++) {
                                instance.eligibleTokens.get(i).addAction(
                                        Actions.forever(
                                                Actions.sequence(
                                                        Actions.scaleBy(0.1f, 0.1f, 0.15f),
                                                        Actions.scaleBy(-0.1f, -0.1f, 0.15f)
                                                )
                                        )
                                );
                                instance.eligibleTokens.get(i).highlight();
                            }
                            // if only one active and eligible
                            if (eligibleTokens.size() == 1) {
                                System.out.println(" only one child is eligible so working auto mode <<< --- >>> ");
                                uiGroup.setTouchable(Touchable.disabled); // lock board while animating
                                disableAllTokens();
                                TokenMoves.moveToken(eligibleTokens.get(0), GameConfig.currentRoll);
                            } else {
                                // With two or more candidates, uiGroup accepts touches so the user
                                // can tap one of the enabled tokens.
                                uiGroup.setTouchable(Touchable.enabled);
                            }
                        } else {
                            // No token can use the roll, so the rest of the queue is dropped and
                            // the next player gets the turn.
                            System.out.println(" user no one at home and none is eligible so changing turn");
                            instance.rolledValues.clear();
                            instance.statusLabel.getActor().setText("");
                            changeTurn(true);
                        }

                } else {
                    // Without a 1 or a 6 an inactive player cannot enter a token, so the queue is
                    // dropped and the turn passes.
                    if (!players[GameConfig.currentPlayer].active) {
                        System.out.println(" user parent is not active so changing turn ");
                        instance.rolledValues.clear();
                        instance.statusLabel.getActor().setText("");
                        changeTurn(true);
                    } else {
                        // parent is active so only tokens already on the board can move
                        System.out.println(" parent is active so giving touch to eligible child ");
                        // Same test as above, but tokens not on the board are skipped because this
                        // roll cannot bring them in.
                        boolean moved = false;
                        for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                            Token t = players[GameConfig.currentPlayer].tokens[i];
                            if (!t.onBoard) {
                                continue;
                            } else if (t.onBoard && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                                players[GameConfig.currentPlayer].tokens[i].setTouchable(Touchable.enabled);
                                eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                moved = true;
                            }
                        }
                        // Same pulse, single-candidate move and uiGroup unlock as in the 1-or-6
                        // branch.
                        if (moved) {
                            for (byte i = 0; i < instance.eligibleTokens.size(); i++) {
                                instance.eligibleTokens.get(i).addAction(
                                        Actions.forever(
                                                Actions.sequence(
                                                        Actions.scaleBy(0.1f, 0.1f, 0.15f),
                                                        Actions.scaleBy(-0.1f, -0.1f, 0.15f)
                                                )
                                        )
                                );
                                instance.eligibleTokens.get(i).highlight();
                            }
                            // if only one active and eligible
                            if (eligibleTokens.size() == 1) {
                                System.out.println(" only one child is eligible so working auto mode --- ");
                                uiGroup.setTouchable(Touchable.disabled); // lock board while animating
                                disableAllTokens();
                                TokenMoves.moveToken(eligibleTokens.get(0), GameConfig.currentRoll);
                            } else {
                                uiGroup.setTouchable(Touchable.enabled);
                            }
                        } else {
                            System.out.println(" no user at home and no valid runningcrnt so change turn 2copy");
                            instance.rolledValues.clear();
                            instance.statusLabel.getActor().setText("");
                            changeTurn(true);
                        }
                    }
                }
            } else { // CPU logic
                // The computer activates itself on a 1 or a 6, then tries in order a capture, a
                // token not yet on the board, and the best running token.
                if (GameConfig.currentRoll == 1 || GameConfig.currentRoll == 6) {
                    System.out.println("Cpu  dice value is special 1 6 " + GameConfig.currentRoll);
                    if (!players[GameConfig.currentPlayer].active) {
                        players[GameConfig.currentPlayer].active = true;
                    }
                    boolean moved = false;
                    // Capture search. The first token in array order whose safe flag is false and
                    // whose steps plus the roll stays below finishSteps is checked.
                    // TokenMoves.canCut decides on the cell it would land on, and the first hit is
                    // moved and ends the search.
                    if (GameConfig.cutEnabled) {
                        for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                            Token t = players[GameConfig.currentPlayer].tokens[i];
                            if (!t.safe && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                                // path.get(steps + roll) is the landing cell in this player's own
                                // path. The finishSteps test just before keeps that index within
                                // the checked range.
                                Cell nextCell = players[GameConfig.currentPlayer].path.get(players[GameConfig.currentPlayer].tokens[i].steps + GameConfig.currentRoll);
                                boolean cutFound = TokenMoves.canCut(players[GameConfig.currentPlayer].tokens[i],  nextCell.x, nextCell.y, players);
                                if (cutFound) {
                                    System.out.println("cpu  cut found at system turn " + players[GameConfig.currentPlayer].tokens[i]);
                                    eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                    TokenMoves.moveToken(players[GameConfig.currentPlayer].tokens[i], GameConfig.currentRoll);
                                    moved = true;
                                    break;
                                }
                            }
                        }
                    }
                    // No capture found, so the first token not on the board is moved with the
                    // roll.
                    if (!moved) {
                        boolean found = false;
                        for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                            Token t = players[GameConfig.currentPlayer].tokens[i];
                            if (!t.onBoard) {
                                eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                System.out.println("cpu  no cut found someone at home so enabling it " + players[GameConfig.currentPlayer].tokens[i]);
                                TokenMoves.moveToken(players[GameConfig.currentPlayer].tokens[i], GameConfig.currentRoll);
                                found = true;
                                break;
                            }
                        }
                        // No token is left off the board, so running tokens are collected with the
                        // same steps-below-finishSteps test.
                        if (!found) {
                            System.out.println(" Cpu no cut  no one at home checking anyone to runningcrnt ");
                            boolean canRun = false;
                            for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                                Token t = players[GameConfig.currentPlayer].tokens[i];
                                if (!t.onBoard) {
                                    continue;
                                } else if (t.onBoard && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                                    eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                    canRun = true;
                                }
                            }
                            if (canRun) {
                                System.out.println("cpu  eligible child " + eligibleTokens);
                                // Pick rule: start with the first candidate and scan in order. The
                                // first candidate for which Rules.isSafePath holds is taken at
                                // once; otherwise the pick moves to any candidate with more steps
                                // than the current pick. Example: steps 10, 30, 20 with only the
                                // third on a safe path picks 20. With none safe, the pick is 30.
                                Token safest = eligibleTokens.get(0);
                                for (byte i = 0; i < eligibleTokens.size(); i++) {
                                    if (Rules.isSafePath(eligibleTokens.get(i), GameConfig.currentRoll)) {
                                        safest = eligibleTokens.get(i);
                                        System.out.println(" cpu found safe path for " + safest);
                                        break;
                                    } else {
                                        if (eligibleTokens.get(i).steps > safest.steps) {
                                            safest = eligibleTokens.get(i);
                                        }
                                    }
                                }
                                System.out.println(" cpu ready to move with " + safest);

                                TokenMoves.moveToken(safest, GameConfig.currentRoll);
                            } else if (!canRun) {
                                System.out.println("Cpu  no child found for valid runningcrnt 1");
                                instance.rolledValues.clear();
                                instance.statusLabel.getActor().setText("");
                                changeTurn(true);
                            }
                        }
                    }
                } else {
                    // A computer that rolled no 1 or 6 and is not active passes the turn. Only the
                    // status text is cleared here.
                    if (!players[GameConfig.currentPlayer].active) {
                        System.out.println(" Cpu parent is not active so changing turn ");
                        instance.statusLabel.getActor().setText("");
                        changeTurn(true);
                    } else {
                        System.out.println("Cpu  parent is active so giving touch to eligible child ");
                        boolean moved = false;
                        // Same capture search as above, now limited to tokens on the board.
                        if (GameConfig.cutEnabled) {
                            for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                                Token t = players[GameConfig.currentPlayer].tokens[i];
                                if (t.onBoard && !t.safe && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                                    Cell nextCell = players[GameConfig.currentPlayer].path.get(players[GameConfig.currentPlayer].tokens[i].steps + GameConfig.currentRoll);
                                    boolean cutFound = TokenMoves.canCut(players[GameConfig.currentPlayer].tokens[i], nextCell.x, nextCell.y, players);
                                    if (cutFound) {
                                        eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                        TokenMoves.moveToken(players[GameConfig.currentPlayer].tokens[i], GameConfig.currentRoll);
                                        moved = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // No capture found, so running tokens are collected and the same
                        // safe-path-then-furthest pick applies.
                        if (!moved) {
                            boolean runnable = false;
                            for (byte i = 0; i < players[GameConfig.currentPlayer].tokens.length; i++) {
                                Token t = players[GameConfig.currentPlayer].tokens[i];
                                if (t.onBoard && !(t.steps + GameConfig.currentRoll >= GameConfig.finishSteps)) {
                                    eligibleTokens.add(players[GameConfig.currentPlayer].tokens[i]);
                                    runnable = true;
                                }
                            }
                            if (runnable) {
                                System.out.println("cpu part  eligible child " + eligibleTokens);
                                Token safest = eligibleTokens.get(0);
                                for (byte i = 0; i < eligibleTokens.size(); i++) {
                                    if (Rules.isSafePath(eligibleTokens.get(i), GameConfig.currentRoll)) {
                                        safest = eligibleTokens.get(i);
                                        System.out.println(" cpu found safe path for " + safest);
                                        break;
                                    } else {
                                        if (eligibleTokens.get(i).steps > safest.steps) {
                                            safest = eligibleTokens.get(i);
                                        }
                                    }
                                }
                                System.out.println(" cpu ready to move with " + safest);
                                TokenMoves.moveToken(safest, GameConfig.currentRoll);
                            } else if (!runnable) {
                                System.out.println("Cpu  no child found for valid runningcrnt ---- changing turn ");
                                instance.rolledValues.clear();
                                instance.statusLabel.getActor().setText("");
                                changeTurn(true);
                            }
                        }
                    }
                }
            }
        }  else {
            // Reached when playTurn runs with an empty queue. The turn is passed so play does not
            // stall.
            System.out.println(" may be after sometiem iit is error so ");
            instance.rolledValues.clear();
            instance.statusLabel.getActor().setText("");
            changeTurn(true);
        }
    }
    /**
     * Hands the turn on and sets up the next player. It does nothing once the winner overlay
     * exists. It removes every dice image, moves GameConfig.currentPlayer forward when advance is
     * true, wraps it to 0, and skips players flagged skipped. It then moves the markers, banner,
     * status label and dice to the new player, locks the board and every token, and either reopens
     * the board for the user's dice tap or schedules rollDice after 0.4 s for the computer.
     */
    public void changeTurn(boolean advance) {
        if(winGroup!= null )return;
        // activeDice may already be off the stage. In libGDX, remove on an actor without a parent
        // has no effect, so repeating the call changes nothing.
        if (activeDice != null) activeDice.remove();

        if (diceImages.size() > 0) {
            System.out.println(" inside change turn and alimgdiceval " + diceImages.size());
            for (byte i = 0; i < diceImages.size(); i++) {
                diceImages.get(i).remove();
            }
            diceImages.clear();
        }
        // Example with four players: currentPlayer 3 with advance becomes 4 and wraps to 0.
        // buildBoard passes false, so the random first player it picked keeps the turn.
        if (advance) GameConfig.currentPlayer++;
        if (GameConfig.currentPlayer >= GameConfig.playerCount) GameConfig.currentPlayer = 0;
        // Each skipped player adds one recursive call. With players 1 and 2 skipped, a turn passed
        // on from 0 lands on 3.
        if (players[GameConfig.currentPlayer].skipped) {
            // recursive skip
            changeTurn(true);
            return;
        }
            placeMarker(GameConfig.currentPlayer);
            placeTurnBanner(GameConfig.currentPlayer);
            placeStatusLabel();
            for (byte i = 0; i < avatars.length; i++) {
                avatars[i].clearActions();
                avatars[i].setScale(1);
            }
            // The dice sits at 55.5 % of the avatar's width and 12.5 % of its height from the
            // avatar's lower-left corner. The animated dice goes to the same point, so the two
            // stay aligned.
            diceImage.setPosition(avatars[GameConfig.currentPlayer].getX() + avatars[GameConfig.currentPlayer].getWidth() * 0.555f,
                    avatars[GameConfig.currentPlayer].getY() + avatars[GameConfig.currentPlayer].getHeight() * 0.125f);
            diceActor.placeAt(diceImage.getX(), diceImage.getY());
            // The board is locked and every token disabled first, so nothing from the previous
            // player stays active. Only the user branch unlocks the board again, for the dice tap.
            boardGroup.setTouchable(Touchable.disabled);
            disableAllTokens();
            if (isUserTurn(GameConfig.currentPlayer)) {
                boardGroup.setTouchable(Touchable.enabled);
                System.out.println(" user turn and waiting for user touch ");
            }else{
                System.out.println(" Cpu turn and roatating dice automatic ");
                // The computer's roll is a delayed action on boardGroup, so it waits while the
                // game is paused and is dropped when dispose clears the group.
                boardGroup.addAction(Actions.sequence(
                        Actions.delay(0.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                rollDice();
                            }})));

            }
    }
    public void resetFinished() {
        finishedCount = 0;
    }
    /**
     * Disables touches on every token of every player. playTurn calls it before re-enabling the
     * eligible ones.
     */
    public void disableAllTokens() {
        for (byte i = 0; i < players.length; i++) {
            for (byte j = 0; j < players[i].tokens.length; j++) {
                players[i].tokens[j].setTouchable(Touchable.disabled);
            }
        }
    }
    /**
     * Places turnBanner near the current player and restarts its sway; the text is set to empty in
     * every branch. A seat-0 player named "you", in any case, gets its own spot. Otherwise the
     * spot depends on the player count and GameConfig.currentPlayer rather than idx, which agree
     * because changeTurn passes the current player. After clearActions the banner has no actions,
     * so the sway of 0.6 cellSize left and back every 0.82 s starts fresh from the new spot.
     */
    public void placeTurnBanner(int idx) {
        turnBanner.clearActions();
        if (players[idx].seat == 0 && players[idx].name.equalsIgnoreCase("you")) {
            turnBanner.getActor().setText("");
            turnBanner.setPosition(GameConfig.screenWidth * 0.8f, GameConfig.screenHeight * 0.35f);
        } else {
            turnBanner.getActor().setText("");
            if (GameConfig.playerCount == 2) {
                if (GameConfig.currentPlayer == 0) {
                    turnBanner.setPosition(GameConfig.screenWidth * 0.65f, GameConfig.screenHeight * 0.2925f);
                } else {
                    turnBanner.setPosition(GameConfig.screenWidth * 0.65f, GameConfig.screenHeight * 0.87f);
                }
            } else {
                if (GameConfig.currentPlayer == 0) turnBanner.setPosition(GameConfig.screenWidth * 0.65f, GameConfig.screenHeight * 0.2925f);
                else if (GameConfig.currentPlayer == 1) turnBanner.setPosition(GameConfig.screenWidth * 0.07f, GameConfig.screenHeight * 0.5f);
                else if (GameConfig.currentPlayer == 2) turnBanner.setPosition(GameConfig.screenWidth * 0.65f, GameConfig.screenHeight * 0.87f);
                else if (GameConfig.currentPlayer == 3) turnBanner.setPosition(GameConfig.screenWidth * 0.87f, GameConfig.screenHeight * 0.5f);
            }
        }
        if (turnBanner.getActions().size == 0) turnBanner.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-cellSize*0.6f, 0f, 0.41f), Actions.moveBy(cellSize*0.6f, 0f, 0.41f))));
    }

    /**
     * Shows one arrow for player index idx: bottomMarker near the bottom of the screen for indexes
     * 0 and 3, and topMarker near the top otherwise. Both are hidden and shrunk to one cell first,
     * replacing the six-cell size from buildBoard. The bob of 0.25 cell over 0.4 s and the blink
     * of about 0.5 s are added only when the marker has no actions. Hiding does not stop actions,
     * so the loops are created once and keep running instead of piling up.
     */
    public void placeMarker(int idx) {
        bottomMarker.setVisible(false);
        topMarker.setVisible(false);
        bottomMarker.setSize(cellSize,cellSize);
        topMarker.setSize(cellSize,cellSize);


        if(idx == 0 || idx == 3){
            // Horizontal offset from the player's base: 2.5 cells for index 0 and 3.0 cells for
            // index 3. With cellSize 45.6 that is 114 versus 136.8 pixels.
            if(idx==0) bottomMarker.setPosition(players[idx].baseX + (cellSize*2.5f), GameConfig.screenHeight * 0.135f);
            else bottomMarker.setPosition(players[idx].baseX + (cellSize*3.0f), GameConfig.screenHeight * 0.135f);
            bottomMarker.setVisible(true);
            if (bottomMarker.getActions().size == 0){
                bottomMarker.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0f, cellSize * 0.25f, 0.2f), Actions.moveBy(0f, -cellSize * 0.25f, 0.2f))));
                bottomMarker.addAction(Actions.forever(Actions.sequence(
                        Actions.fadeOut(0.25f+0.001f), Actions.fadeIn(0.25f+0.001f))));
            }
        }else{
            // Index 1 with three or more players uses the 2.5-cell offset. With two players, index
            // 1 is the seat-2 player and gets 3.0 cells.
            if(idx== 1 && GameConfig.playerCount>=3) {
                topMarker.setPosition(players[idx].baseX + (cellSize * 2.5f), GameConfig.screenHeight * 0.925f);
            }else {
                topMarker.setPosition(players[idx].baseX + (cellSize * 3.0f), GameConfig.screenHeight * 0.925f);
            }
                topMarker.setVisible(true);
            if (topMarker.getActions().size == 0){
                topMarker.addAction(Actions.forever(Actions.sequence(
                        Actions.fadeOut(0.25f+0.001f),Actions.fadeIn(0.25f+0.001f))));
                topMarker.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0f, -cellSize * 0.25f, 0.2f), Actions.moveBy(0f, cellSize * 0.25f, 0.2f))));
            }
        }

    }
    /**
     * Only a four-player game moves statusLabel. Players 0 and 1 get the left x and 2 and 3 the
     * right x; players 0 and 3 get the low y and 1 and 2 the high y. Example: player 2 lands at
     * 0.75 of the width and 0.85 of the height. With other player counts the label stays where
     * buildBoard put it.
     */
    public void placeStatusLabel() {
        if(GameConfig.playerCount == 4)
            statusLabel.setPosition(GameConfig.currentPlayer<2?GameConfig.screenWidth * 0.1f:GameConfig.screenWidth * 0.75f,
                    GameConfig.screenHeight * (GameConfig.currentPlayer == 0 || GameConfig.currentPlayer == 3?0.115f:0.85f));
    }
    /**
     * Derives every layout size from GameConfig.screenWidth and screenHeight. It creates the
     * players, avatars, dice, board image, markers and labels, then picks a random starting player
     * and calls changeTurn without advancing. It needs diceFrames and the arrow sprites from show,
     * and it must run before any turn method, since those read players, avatars and the markers.
     */
    public void buildBoard() {
        gridCols = 15;
        gridRows = 15;
        margin = GameConfig.screenWidth * 0.025f;
        gap = GameConfig.screenWidth * 0.0f / (gridCols + 1);
        // gap works out to zero, so cellSize is the width left after both margins, split into 15
        // columns. Example: a 720-wide screen gives margin 18 and cellSize (720 - 36) / 15 = 45.6.
        cellSize = (GameConfig.screenWidth - (margin * 2 + gap * (gridCols + 1))) / (gridCols);
        boardTop = GameConfig.screenHeight * 0.785f;
        pieceWidth =  cellSize * 1.0f;
        // A piece is one cell wide and one and a half cells tall.
        pieceHeight = cellSize * 1.5f;
        diceSize = GameConfig.screenWidth * 0.135f;
        // Avatars measure 0.30 by 0.15 of the screen width, so they keep a 2:1 shape on any screen
        // height.
        float avatarW = GameConfig.screenWidth * 0.30f, avatarH = GameConfig.screenWidth * 0.15f;

        players = new Player[GameConfig.playerCount];
        for(byte i=0;i<GameConfig.playerCount;i++){
            System.out.println(" player name  of "+i+"  is "+GameConfig.playerNames[i]);
        }
        avatars =new Image[GameConfig.playerCount];
        // Two players take seats 0 and 2, which are diagonally opposite, and use the image names
        // at topTokens and bottomTokens indexes 0 and 2. Three or four players take seats 0, 1, 2
        // and 3 in order. Only counts of 2, 3 and 4 fill these arrays.
        if (GameConfig.playerCount == 2) {
            avatars[0] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[0] + ".png", GameConfig.screenWidth * 0.05f,
                    GameConfig.screenHeight * 0.175f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);
            avatars[1] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[2] + ".png", GameConfig.screenWidth * 0.65f,
                    GameConfig.screenHeight * 0.835f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);

            // Base corners, with gap at zero. Seat 0 is at x = margin + 1 cell, y = boardTop - 13
            // cells - 1; seat 1 at the same x, boardTop - 4 cells. Seat 2 is at margin + 10 cells,
            // boardTop - 4 cells; seat 3 at margin + 10 cells, boardTop - 13 cells. So seats 0 and
            // 3 are low and seats 0 and 1 are on the left, matching the seat tests in
            // placeDiceImages.
            players[0] = new Player(GameConfig.playerNames[0], (byte) 0, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[0] + ".png"), uiGroup,
                    margin + cellSize * (1) + (gap * 2), boardTop - (cellSize * (13) + (gap * (13) + 1)), pieceWidth, pieceHeight, boardGroup);
            players[1] = new Player(GameConfig.playerNames[1], (byte) 2, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[2] + ".png"), uiGroup,
                    margin + cellSize * (10) + (gap * (11)), boardTop - (cellSize * (4) + (gap * (5))), pieceWidth, pieceHeight, boardGroup);
        }else if (GameConfig.playerCount >= 3) {
            avatars[0] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[0] + ".png", GameConfig.screenWidth * 0.05f,
                    GameConfig.screenHeight * 0.175f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);
            avatars[1] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[1] + ".png", GameConfig.screenWidth * 0.05f,
                    GameConfig.screenHeight * 0.835f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);
            avatars[2] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[2] + ".png", GameConfig.screenWidth * 0.65f,
                    GameConfig.screenHeight * 0.835f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);
            if (GameConfig.playerCount == 4)
                avatars[3] = UiFactory.image(boardGroup, GameConfig.assetPrefix + GameConfig.topTokens[3] + ".png", GameConfig.screenWidth * 0.65f,
                        GameConfig.screenHeight * 0.175f, avatarW, avatarH, 1, true, Touchable.disabled,game,null);

            players[0] = new Player(GameConfig.playerNames[0], (byte) 0, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[0] + ".png"), uiGroup,
                    margin + cellSize * (1) + (gap * 2), boardTop - (cellSize * (13) + (gap * (13) + 1)), pieceWidth, pieceHeight, boardGroup);
            players[1] = new Player(GameConfig.playerNames[1], (byte) 1, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[1] + ".png"), uiGroup,
                    margin + cellSize * (1) + (gap * (2)), boardTop - (cellSize * (4) + (gap * (5))), pieceWidth, pieceHeight, boardGroup);
            players[2] = new Player(GameConfig.playerNames[2], (byte) 2, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[2] + ".png"), uiGroup,
                    margin + cellSize * (10) + (gap * (11)), boardTop - (cellSize * (4) + (gap * (5))), pieceWidth, pieceHeight, boardGroup);

            if (GameConfig.playerCount == 4)
                players[3] = new Player(GameConfig.playerNames[3], (byte) 3, UiFactory.loadTexture(GameConfig.assetPrefix + GameConfig.bottomTokens[3] + ".png"), uiGroup,
                        margin + cellSize * (10) + (gap * (11)), boardTop - (cellSize * (13) + (gap * (14))), pieceWidth, pieceHeight, boardGroup);
        }
        // The first face shown is random and does not affect the first roll. Both the image and
        // the DiceActor are named "dice", but the actor is untouchable, so hit tests skip it and
        // taps reach the image, which starts a roll through the boardGroup listener.
        diceImage = UiFactory.image(boardGroup, GameConfig.assetPrefix + (GameConfig.random.nextInt(6)+1) + ".png", GameConfig.screenWidth * 0.43f, GameConfig.screenHeight * 0.3325f, diceSize*0.9f, diceSize*0.9f,  1, true, Touchable.enabled,game,"dice");
        // DiceActor gets the frames, 0.1 s per frame, and the same spot and size as diceImage, so
        // the two line up.
        diceActor = new DiceActor(boardGroup, diceFrames, 0.1f, diceFrames.length, diceImage.getX(), diceImage.getY(), diceSize*0.9f, diceSize*0.9f);
        diceActor.setTouchable(Touchable.disabled);
        diceActor.setName("dice");

        // The board art is a square as wide as the screen minus both margins. Its bottom edge is
        // at boardTop - side + cellSize and its top edge at boardTop + cellSize. It turns by
        // GameConfig.rotationIndex quarter turns.
        UiFactory.image(boardGroup, GameConfig.assetPrefix + "ludo.png", margin, boardTop - ((GameConfig.screenWidth-(margin*2))) + (cellSize*(1)),
                (GameConfig.screenWidth-(margin*2)),(GameConfig.screenWidth-(margin*2)), 1, true, Touchable.disabled,game,null).setRotation(GameConfig.rotationIndex * 90);


        // Both markers start hidden at the origin. placeMarker resizes and moves them on every
        // turn.
        bottomMarker = UiFactory.imageFromRegion(boardGroup,arrowRegion, 0, 0, cellSize*6.0f, cellSize*6.0f,
                1, false, Touchable.disabled);

        topMarker = UiFactory.imageFromRegion(boardGroup, flippedArrowRegion, 0, 0, cellSize*6.0f, cellSize*6.0f,
                1, false, Touchable.disabled);

        // Both labels start empty. placeTurnBanner moves the banner every turn, and
        // placeStatusLabel moves the status label only in four-player games.
        turnBanner = UiFactory.label(boardGroup,  "",GameConfig.labelFont, Color.WHITE, GameConfig.screenWidth * 0.4f, GameConfig.screenHeight * 0.92f, GameConfig.screenWidth * 0.10f, false, Touchable.disabled,false,1,"");

        statusLabel = UiFactory.label(boardGroup, "", GameConfig.statusFont, Color.WHITE, GameConfig.screenWidth * 0.25f, GameConfig.screenHeight * 0.25f, GameConfig.screenWidth * 0.10f,
                true, Touchable.disabled,false,1,"");

        // nextInt(randomStartMax) gives a value from 0 to randomStartMax - 1.
        GameConfig.currentPlayer = GameConfig.random.nextInt(GameConfig.randomStartMax);
        // The queue is emptied first, and changeTurn(false) gives the turn to the chosen player
        // without moving on.
        rolledValues.clear();
        changeTurn(false );
    }

    /**
     * Called after a six to decide whether another roll is worth taking. An inactive player counts
     * as able, and so does a player with fewer than four tokens counted in tokensHome plus
     * tokensOut. Otherwise a token must be on the board, have its safe flag false, and sit at
     * least seven steps before finishSteps. Example: tokensHome 1 and tokensOut 2 give 4 - 3 = 1,
     * so the method returns true.
     */
    public boolean canMove(Player p) {
        // an inactive player always counts as able to move
        if (!p.active) return true;

        // fewer than four tokens counted in tokensHome and tokensOut
        if (4 - (p.tokensHome + p.tokensOut) > 0) return true;

        // otherwise some token on the board must be able to move 6 steps
        if (p.active) {
            boolean hasRoad = false;
            for (byte i = 0; i < p.tokens.length; i++) {
                Token t = p.tokens[i];
                if (t.onBoard && !t.safe && !(t.steps + 6 >= GameConfig.finishSteps)) {
                    hasRoad = true;
                    break;
                }
            }
            return hasRoad;
        }
          return false;
    }

    /**
     * A player is driven by touch when its name starts with "You" or "P", case-sensitively; any
     * other name is played by the computer code. Example: "Player 2" is a user, while "you" is
     * not.
     */
    public boolean isUserTurn(int idx) {
        return (players[idx].name.startsWith("You") || players[idx].name.startsWith("P"));
    }
    /**
     * Lays out the row of small dice beside the current player's base. It does nothing for an
     * inactive player whose queue holds no 1 or 6. Existing images are placed again by list index,
     * so after playTurn takes the front image, the rest shift one slot on the next call. New
     * images are made only when the queue holds more than one value or a six, and only for indexes
     * that diceImages lacks.
     */
    public void placeDiceImages(){
        if(!players[GameConfig.currentPlayer].active && !rolledValues.contains(1) && !rolledValues.contains(6)) return;
        if (diceImages.size() > 0) {
            for (byte i = 0; i < diceImages.size(); i++) {
                Image img = diceImages.get(i);
                // x = baseX + i * 1.1 cells, shifted by -0.07 of the width for seats 0 and 1 and
                // by +0.035 for seats 2 and 3. y is 4.85 cells below baseY for seats 0 and 3 and
                // 7.6 cells above it otherwise.
                img.setPosition(players[GameConfig.currentPlayer].baseX + (i * (cellSize * (1.1f))) + (players[GameConfig.currentPlayer].seat < 2 ? -GameConfig.screenWidth * 0.07f : GameConfig.screenWidth * 0.035f),
                        players[GameConfig.currentPlayer].baseY + (players[GameConfig.currentPlayer].seat == 0 || players[GameConfig.currentPlayer].seat == 3 ? -cellSize * (4.85f) : cellSize * (7.6f)));
            }
        }
        // Example: a first 6 gives queue [6] and one image. A following 4 gives [6, 4] and adds a
        // second image, for index 1 only. A lone non-six creates nothing, since playTurn takes it
        // right away.
        if (rolledValues.size() > 1 || rolledValues.contains(6)) {
            System.out.println(diceImages.size() + " inside creating dice images for " + rolledValues);
            for (byte i = (byte) diceImages.size(); i < rolledValues.size(); i++) {
                Image dice = UiFactory.image(boardGroup, GameConfig.assetPrefix + rolledValues.get(i) + ".png", players[GameConfig.currentPlayer].baseX + (i * (cellSize * (1.1f))) + (players[GameConfig.currentPlayer].seat < 2 ? -GameConfig.screenWidth * 0.07f : GameConfig.screenWidth * 0.035f),
                        players[GameConfig.currentPlayer].baseY + (players[GameConfig.currentPlayer].seat == 0 || players[GameConfig.currentPlayer].seat == 3 ? -cellSize * (4.85f) : cellSize * (7.6f)), cellSize, cellSize, 1, true, Touchable.disabled,game,null);
                diceImages.add(dice);
            }
        }
        statusLabel.getActor().setText("");
    }
    /**
     * Builds the winner overlay once and ends play, because a non-null winGroup stops changeTurn.
     * It starts the music, locks uiGroup and boardGroup, sets menuOpen so the Back key opens no
     * menu, and removes the banner and markers. The panel slides in over 0.5 s. Only then are the
     * dark layer shown, an interstitial requested and the tap listener added, so taps during the
     * slide do nothing.
     */
    public void showResultScreen() {
        if(winGroup != null)return;
        if(!GameConfig.soundOff) GameConfig.bgMusic.play();
         winGroup = new Group();
        stage.addActor(winGroup);
        // Starts hideRatio screen widths to the left and slides to x = 0. showMenu uses the
        // opposite sign, so the two overlays enter from opposite sides.
        winGroup.setPosition(-GameConfig.screenWidth * GameConfig.hideRatio, 0);
        menuOpen = true;
        uiGroup.setTouchable(Touchable.disabled);
        boardGroup.setTouchable(Touchable.disabled);
        turnBanner.clearActions();
        turnBanner.remove();
        if (bottomMarker != null) bottomMarker.remove();
        if (topMarker != null) topMarker.remove();
        // The dark layer starts two screens before the origin and spans four screens each way, so
        // it covers the view throughout the slide. It is made visible only after the slide. It is
        // named "play", so a tap on it gets the press animation but matches no branch.
        Image darkImage = UiFactory.image(winGroup, GameConfig.assetPrefix + "dark.png", -GameConfig.screenWidth*2.0f, -GameConfig.screenHeight*2.0f,
                GameConfig.screenWidth*4, GameConfig.screenHeight*4, 1,false, Touchable.disabled,game,"play");
        UiFactory.addSprite(winGroup, GameConfig.assetPrefix + "gamebg.png", GameConfig.screenWidth * 0.08f, GameConfig.screenHeight * 0.325f, GameConfig.screenWidth * 0.84f, GameConfig.screenWidth * 0.40f,
                1, true, Touchable.disabled,game);
            UiFactory.addSprite(winGroup, GameConfig.assetPrefix + "winner.png", -GameConfig.screenWidth * 0.1f, GameConfig.screenHeight * 0.38f,
                    GameConfig.screenWidth * 1.2f, GameConfig.screenWidth * 1.20f, 1, true, Touchable.disabled,game);
            UiFactory.label(winGroup, "Winner".toUpperCase(), GameConfig.winnerFont, Color.WHITE, GameConfig.screenWidth * 0.48f, GameConfig.screenHeight * (0.59f), GameConfig.screenWidth * 0.02f,
                    true, Touchable.disabled,false,1,"");
            // Only the first player with rank 0 is named. If no player has rank 0, no name is
            // shown.
            for (byte j = 0; j < players.length; j++) {
                if (players[j].rank == 0) {
                    UiFactory.textBox(winGroup, players[j].name.toUpperCase(), GameConfig.nameFont, Color.WHITE, GameConfig.screenWidth * 0.48f, GameConfig.screenHeight * (0.5f), GameConfig.screenWidth * 0.05f, GameConfig.screenWidth * 0.05f,
                            true, Touchable.disabled,false,2);
                    break;
                }
            }
            Actor homeBtn = UiFactory.addButton(winGroup, GameConfig.assetPrefix + "btn.png", Color.WHITE,
                    GameConfig.screenWidth * 0.1f, GameConfig.screenHeight * 0.28f, GameConfig.screenWidth * 0.24f, GameConfig.screenWidth * 0.1f,
                    1, true,Touchable.enabled,game,"home");
            // Each button keeps its caption Container as its user object, and the listener scales
            // the caption together with the button.
            homeBtn.setUserObject(UiFactory.label(winGroup, "Home", GameConfig.labelFont, Color.WHITE, homeBtn.getX() + (homeBtn.getWidth() * 0.38f), homeBtn.getY() + (homeBtn.getHeight() * 0.92f), GameConfig.screenWidth * 0.05f, homeBtn.isVisible(), Touchable.disabled,false,1,""));
            Actor replayBtn = UiFactory.addButton(winGroup, GameConfig.assetPrefix + "btn.png", Color.WHITE,
                    GameConfig.screenWidth * 0.66f, GameConfig.screenHeight * 0.28f, GameConfig.screenWidth * 0.24f, GameConfig.screenWidth * 0.1f,
                    1, true,Touchable.enabled,game,"replay");
            replayBtn.setUserObject(UiFactory.label(winGroup,"Replay",GameConfig.labelFont,Color.WHITE,replayBtn.getX()+(replayBtn.getWidth()*0.41f),replayBtn.getY()+(replayBtn.getHeight()*0.92f),GameConfig.screenWidth*0.05f,replayBtn.isVisible(),Touchable.disabled,false,1,""));
        winGroup.addAction(Actions.sequence(
                Actions.moveTo(0, 0, 0.50f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        darkImage.setVisible(true);
                        if (GameConfig.game.ads != null) GameConfig.game.ads.showInterstitial();
                        // Only pointer 0 counts. The x and y values arrive in winGroup's
                        // coordinates, which is what hit expects. Returning false leaves the touch
                        // unclaimed.
                        winGroup.addListener(new InputListener() {
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (pointer == 0) {
                                    Actor t = winGroup.hit(x, y, true);
                                    // Unnamed actors are ignored. The cast reads the caption
                                    // Container stored as user object, which is null for the dark
                                    // layer.
                                    if (t != null && t.getName() != null) {
                                        Container<Label> label = (Container<Label>) t.getUserObject();
                                        if (label != null) {
                                            label.addAction(Actions.sequence(
                                                    Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                    Actions.scaleTo(1f, 1f, 0.1f)
                                            ));
                                        }
                                        // The choice runs only after the 0.2 s press animation.
                                        // Both choices fade the whole stage out, switch screens on
                                        // GameConfig.game, and fade back in. The fade is on the
                                        // stage root, which dispose does not clear, so the fade-in
                                        // plays over the next screen on the same stage.
                                        t.addAction(Actions.sequence(
                                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                Actions.scaleTo(1f, 1f, 0.1f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if ("home".equals(t.getName())) {
                                                            stage.addAction(Actions.sequence(
                                                                    Actions.fadeOut(0.25f),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            GameConfig.game.setScreen(new MenuScreen(stage, game));
                                                                        }
                                                                    }),
                                                                    Actions.fadeIn(0.25f)
                                                            ));
                                                        } else if ("replay".equals(t.getName())) {
                                                            stage.addAction(Actions.sequence(
                                                                    Actions.fadeOut(0.25f),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // Replay builds a new GameScreen on the same stage
                                                                            // and asset manager, and its constructor makes it
                                                                            // the static instance.
                                                                            GameConfig.game.setScreen(new GameScreen(stage, game));
                                                                        }
                                                                    }),
                                                                    Actions.fadeIn(0.25f)
                                                            ));
                                                        }
                                                    }
                                                })
                                        ));
                                    }
                                }
                                return false;
                            }
                        });
                    }
                })));
    }
    /**
     * Opens the pause menu; a call while menuGroup exists does nothing. The panel slides in from
     * the right over 0.5 s, and only then are the dark layer shown and the tap listener added.
     * Close and Back slide it out and restore touch, Sound toggles GameConfig.soundOff, and Home
     * goes to MenuScreen. Finish is offered only when finishedCount is above zero; it closes the
     * menu and opens the winner overlay.
     */
    public void showMenu() {
        if (menuGroup != null) return;

        menuGroup = new Group();
        stage.addActor(menuGroup);

        // Starts hideRatio screen widths to the right and slides to x = 0.
        menuGroup.setPosition(GameConfig.screenWidth * GameConfig.hideRatio, 0);
        menuOpen = true;

        // All three groups stop taking touches while the overlay is open. They are turned back on
        // when it closes through Back or Close, the board only if it took touches before.
        boardWasTouchable = boardGroup.isTouchable();
        boardGroup.setTouchable(Touchable.disabled);
        uiGroup.setTouchable(Touchable.disabled);
        backButtonGroup.setTouchable(Touchable.disabled);

        Image darkImage = UiFactory.image(menuGroup, GameConfig.assetPrefix+"dark.png", -GameConfig.screenWidth*2.0f, -GameConfig.screenHeight*2.0f,
                GameConfig.screenWidth*4, GameConfig.screenHeight*4, 1,false, Touchable.disabled,game,null);
        UiFactory.image(menuGroup, GameConfig.assetPrefix+"gamebg.png", GameConfig.screenWidth * 0.125f, GameConfig.screenHeight * 0.45f, GameConfig.screenWidth * 0.75f, GameConfig.screenWidth * 0.40f,
                1, true, Touchable.disabled,game,null);
        Actor closeBtn = UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE,
                GameConfig.screenWidth * 0.7f, GameConfig.screenHeight * 0.67f, GameConfig.screenWidth * 0.175f, GameConfig.screenWidth * 0.10f,
                1, true,Touchable.enabled,game,"exit");
        closeBtn.setUserObject(UiFactory.label(menuGroup,"Close",GameConfig.closeFont,Color.WHITE,closeBtn.getX()+(closeBtn.getWidth()*0.36f),closeBtn.getY()+(closeBtn.getHeight()*0.89f),GameConfig.screenWidth*0.05f,closeBtn.isVisible(),Touchable.disabled,false,1,""));
        // The sound button's name carries its state: "soff" when sound is off and "son" when it is
        // on. The listener flips the name together with the flag, so the next tap takes the other
        // branch.
        Actor soundBtn = UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE,
                GameConfig.screenWidth * 0.2f, GameConfig.screenHeight * 0.58f, GameConfig.screenWidth * 0.22f, GameConfig.screenWidth * 0.10f,
                1, true,Touchable.enabled,game,GameConfig.soundOff ? "soff" : "son");
        soundBtn.setUserObject(UiFactory.label(menuGroup, "Sound", GameConfig.labelFont, Color.WHITE, soundBtn.getX() + (soundBtn.getWidth() * 0.38f), soundBtn.getY() + (soundBtn.getHeight() * 0.92f), GameConfig.screenWidth * 0.05f, soundBtn.isVisible(), Touchable.disabled,false,1,""));

        // Sound off is shown by greying both the button and its caption.
        if (GameConfig.soundOff) {
            soundBtn.setColor(Color.DARK_GRAY);
            Container<Label> sl = (Container<Label>) soundBtn.getUserObject();
            sl.getActor().setColor(Color.DARK_GRAY);
        }
        Actor backBtn = UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE,
                GameConfig.screenWidth * 0.6f, GameConfig.screenHeight * 0.58f, GameConfig.screenWidth * 0.22f, GameConfig.screenWidth * 0.10f,
                1, true,Touchable.enabled,game,"back");
        backBtn.setUserObject(UiFactory.label(menuGroup,"Back",GameConfig.labelFont,Color.WHITE,backBtn.getX()+(backBtn.getWidth()*0.38f),backBtn.getY()+(backBtn.getHeight()*0.92f),GameConfig.screenWidth*0.05f,backBtn.isVisible(),Touchable.disabled,false,1,""));
        Actor homeBtn = UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE,
                GameConfig.screenWidth * 0.2f, GameConfig.screenHeight * 0.48f, GameConfig.screenWidth * 0.22f, GameConfig.screenWidth * 0.10f,
                1, true,Touchable.enabled,game,"home");
        homeBtn.setUserObject(UiFactory.label(menuGroup,"Home",GameConfig.labelFont,Color.WHITE,homeBtn.getX()+(homeBtn.getWidth()*0.38f),homeBtn.getY()+(homeBtn.getHeight()*0.92f),GameConfig.screenWidth*0.05f,homeBtn.isVisible(),Touchable.disabled,false,1,""));

        if (finishedCount > 0) {
                Actor finishBtn = UiFactory.addButton(menuGroup, GameConfig.assetPrefix+"btn.png", Color.WHITE,
                        GameConfig.screenWidth * 0.6f, GameConfig.screenHeight * 0.48f, GameConfig.screenWidth * 0.22f, GameConfig.screenWidth * 0.10f,
                        1, true,Touchable.enabled,game,"finish");
                finishBtn.setUserObject(UiFactory.label(menuGroup,"Finish",GameConfig.labelFont,Color.WHITE,finishBtn.getX()+(finishBtn.getWidth()*0.38f),finishBtn.getY()+(finishBtn.getHeight()*0.92f),GameConfig.screenWidth*0.05f,finishBtn.isVisible(),Touchable.disabled,false,1,""));
        }

        // slide open animation
        menuGroup.addAction(Actions.sequence(
                Actions.moveTo(0, 0, 0.50f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        darkImage.setVisible(true);

                        menuGroup.addListener(new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (pointer == 0) {
                                    final Actor t = menuGroup.hit(x, y, true);
                                    if (t != null && t.getName() != null) {
                                        // label is the tapped button's caption. The sound branches
                                        // recolour it along with the button.
                                        Container<Label> label = (Container<Label>) t.getUserObject();
                                        if (label != null) {
                                            label.addAction(Actions.sequence(
                                                    Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                    Actions.scaleTo(1f, 1f, 0.1f)
                                            ));
                                        }
                                        t.addAction(Actions.sequence(
                                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                Actions.scaleTo(1f, 1f, 0.1f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if ("home".equals(t.getName())) {
                                                            // go to menu
                                                            stage.addAction(Actions.sequence(
                                                                    Actions.fadeOut(0.25f),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            GameConfig.game.setScreen(new MenuScreen(stage, game));
                                                                        }
                                                                    }),
                                                                    Actions.fadeIn(0.25f)
                                                            ));
                                                        } else if ("soff".equals(t.getName())) {
                                                            // Toggling leaves the menu open; the new name, flag
                                                            // and colour take effect at once.
                                                            t.setName("son");
                                                            GameConfig.soundOff = false;
                                                            t.setColor(Color.WHITE);
                                                            label.getActor().setColor(Color.WHITE);
                                                        } else if ("son".equals(t.getName())) {
                                                            t.setName("soff");
                                                            GameConfig.soundOff = true;
                                                            t.setColor(Color.DARK_GRAY);

                                                            label.getActor().setColor(Color.DARK_GRAY);
                                                        } else if ("rate".equals(t.getName())) {
                                                            Gdx.net.openURI(GameConfig.game.ads.getRateUrl());
                                                            boardGroup.setTouchable(Touchable.enabled);
                                                            menuOpen =false;
                                                        } else if ("exit".equals(t.getName())) {

                                                            // Close and Back behave the same way. The dark layer
                                                            // hides at once and the menu slides back out. Only
                                                            // after the slide is the group emptied, detached and
                                                            // set to null, so that showMenu can build it again.
                                                            darkImage.setVisible(false);
                                                            menuGroup.addAction(Actions.sequence(
                                                                    Actions.moveTo(GameConfig.screenWidth * GameConfig.hideRatio, 0, 0.50f, Interpolation.smooth),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // cleanup closing overlay
                                                                            if (menuGroup != null) { menuGroup.clear(); menuGroup.remove();
                                                                                menuGroup = null;}
                                                                            menuOpen = false;
                                                                            // The board regains touch only if it had touch when
                                                                            // the menu opened, so a menu opened during a
                                                                            // computer turn or after the user's dice tap leaves
                                                                            // it locked. uiGroup is enabled either way. With
                                                                            // childrenOnly the Back button can still be hit, and
                                                                            // its touch bubbles up to the group's listener.
                                                                            if (boardWasTouchable) boardGroup.setTouchable(Touchable.enabled);
                                                                            uiGroup.setTouchable(Touchable.enabled);
                                                                            backButtonGroup.setTouchable(Touchable.childrenOnly);
                                                                        }
                                                                    })
                                                            ));
                                                        } else if ("back".equals(t.getName())) {
                                                            darkImage.setVisible(false);
                                                            menuGroup.addAction(Actions.sequence(
                                                                    Actions.moveTo(GameConfig.screenWidth * GameConfig.hideRatio, 0, 0.50f, Interpolation.smooth),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // cleanup closing overlay
                                                                            if (menuGroup != null) { menuGroup.clear(); menuGroup.remove(); menuGroup = null; }
                                                                            menuOpen = false;
                                                                            if (boardWasTouchable) boardGroup.setTouchable(Touchable.enabled);
                                                                            uiGroup.setTouchable(Touchable.enabled);
                                                                            backButtonGroup.setTouchable(Touchable.childrenOnly);
                                                                        }
                                                                    })
                                                            ));
                                                        } else if ("finish".equals(t.getName())) {
                                                            // Finish closes the menu the same way and then opens
                                                            // the winner overlay, which sets menuOpen again and
                                                            // keeps the board groups locked.
                                                            darkImage.setVisible(false);
                                                            menuGroup.addAction(Actions.sequence(
                                                                    Actions.moveTo(GameConfig.screenWidth *GameConfig.hideRatio, 0, 0.50f, Interpolation.smooth),
                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // cleanup closing overlay
                                                                            if (menuGroup != null) {
                                                                                menuGroup.clear();
                                                                                menuGroup.remove();
                                                                                menuGroup = null;
                                                                            }
                                                                            menuOpen = false;
                                                                            showResultScreen();
                                                                        }
                                                                    })
                                                            ));
                                                        }
                                                    }
                                                })
                                        ));
                                    }
                                }
                                // Returning false leaves the touch unclaimed by this listener.
                                return false;
                            }
                        });
                    }
                })));
    }
    /**
     * Loads the arrows, the rotate sprite and the six dice frames before buildBoard, which needs
     * them. Then it adds the back button and routes input through InputMultiplexer.
     */
    @Override
    public void show() {
        if(GameConfig.game.ads != null) GameConfig.game.ads.updateAds(false,true);
        finishedCount = 0;
            UiFactory.image(backdropGroup, GameConfig.assetPrefix + "gamebg.png", 0, 0, GameConfig.screenWidth, GameConfig.screenHeight,
                    1, true, Touchable.disabled,game,null);
        arrowRegion = UiFactory.loadRegion(GameConfig.assetPrefix + "arrow.png",game);
        flippedArrowRegion = UiFactory.loadFlippedRegion(GameConfig.assetPrefix+"arrow.png",game, false, true);
        rotateRegion =  UiFactory.loadRegion(GameConfig.assetPrefix + "rotate.png",game);
            // The six frames come from files dice0 to dice5. The array length sets the frame count
            // that buildBoard passes to DiceActor.
            diceFrames = new TextureRegion[6];
            for (byte i = 0; i < diceFrames.length; i++) {
                diceFrames[i] = new TextureRegion( UiFactory.loadTexture(GameConfig.assetPrefix + "dice"+i+".png"));
            }
            // Only pointer 0 and an actor named "dice" count. The board is locked before rollDice,
            // so a second tap cannot start another roll. changeTurn, or a six on the user's turn,
            // unlocks it again.
            boardGroup.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if ( pointer == 0) {
                        Actor t = boardGroup.hit(x,y, true);
                        System.out.println(" touch on dice "+t);
                        if(t == null || t.getName() ==null) return false;
                        if(t != null && "dice".equals(t.getName())){
                            boardGroup.setTouchable(Touchable.disabled);
                            rollDice();
                        }
                    }
                    return false;
                }
            });
            // Runs after the frames, arrow sprites and board listener exist, because buildBoard
            // creates the dice and markers from them and ends by starting the first turn.
            buildBoard();
        Actor backBtn = UiFactory.addButton(backButtonGroup, GameConfig.assetPrefix + "btn.png", Color.WHITE,
                GameConfig.screenWidth * 0.425f, GameConfig.screenHeight*0.93f, GameConfig.screenWidth * 0.15f, GameConfig.screenWidth * 0.08f,
                1, true, Touchable.enabled,game,"back");
        backBtn.setUserObject(UiFactory.label(backButtonGroup, "Back", GameConfig.backFont, Color.WHITE, backBtn.getX() + (backBtn.getWidth() * 0.34f), backBtn.getY() + (backBtn.getHeight() * 0.83f), GameConfig.screenWidth * 0.05f, backBtn.isVisible(), Touchable.disabled,false,1,""));
        // A named hit plays the click sound and locks the group, which stays locked until closing
        // the menu sets it to childrenOnly. The menu opens after the 0.2 s press animation.
        backButtonGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor t = backButtonGroup.hit(x, y, true);
                    if ( t == null) return false;
                    if(t.getName() == null)return false;
                    if(!GameConfig.soundOff) GameConfig.clickSound.play();
                    backButtonGroup.setTouchable(Touchable.disabled);
                    Container<Label> label = (Container<Label>) t.getUserObject();
                    if (label != null) {
                        label.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));
                    }
                    t.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if("back".equalsIgnoreCase(t.getName())) {
                                        showMenu();
                                    }
                            }})));
                }
                return false;
            }
        });
        // This screen comes first in the multiplexer, so keyDown sees Back and Escape before the
        // stage does; because keyDown returns false, the stage still gets them. Catching the back
        // key keeps the platform from treating Back as leaving the app.
        Gdx.input.setInputProcessor(new InputMultiplexer(this,stage));
        Gdx.input.setCatchBackKey(true);
    }
    @Override
    public void resize(int w, int h) {
        // update(w, h) is called without the centring flag, so the camera is placed at fixed world
        // coordinates and updated so the new position applies from the next draw.
        stage.getViewport().update(w, h);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Clears and detaches every group that exists, which drops their actors, listeners and pending
     * actions, delayed rolls included. hide calls this, so leaving the screen also stops any turn
     * still in progress.
     */
    public void dispose() {
        if(boardGroup != null){
            boardGroup.clear();
            boardGroup.remove();
        }
        if(uiGroup != null){
            uiGroup.clear();
            uiGroup.remove();
        }
        if(winGroup != null){
            winGroup.clear();
            winGroup.remove();
        }
        if(menuGroup != null){
            menuGroup.clear();
            menuGroup.remove();
        }
        if(backdropGroup != null){
            backdropGroup.clear();
            backdropGroup.remove();
        }
        if(backButtonGroup != null){
            backButtonGroup.clear();
            backButtonGroup.remove();
        }
    }

    /**
     * Clears to black, then advances both stages and the asset manager only while not paused, but
     * draws on every frame, so a paused game keeps its last picture. backgroundStage is drawn
     * first, which puts the backdrop behind the main stage. game.update() moves queued asset
     * loading forward, and rollDice's isLoaded check depends on that.
     */
    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            GameConfig.backgroundStage.act();
            stage.act();
            game.update();

        }
        GameConfig.backgroundStage.draw();
        stage.draw();
    }

    /**
     * Back or Escape opens the pause menu unless an overlay is already up; showMenu's own guard
     * also stops a second menu. Returning false passes the key on to the stage.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE)&&!menuOpen) {
            showMenu();
        }
        return false;
    }
    /**
     * The GameScreen constructed most recently. playTurn reads eligibleTokens, rolledValues and
     * statusLabel through it; these are this screen's own fields as long as no newer GameScreen
     * has been built.
     */
    public static GameScreen instance;

}
