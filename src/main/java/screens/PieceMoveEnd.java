/*
 * Runs after a piece completes its step-by-step move and settles where it landed. Reaching cell 99
 * or beyond marks it finished, parks it shrunk on the top row at the left edge, shows a WINNER
 * label for the first three finishers, and then either opens the winner dialog or passes the turn.
 * On a ladder or snake cell it slides the piece to the target and lets a LadderCallback or
 * SnakeCallback finish the turn; on a plain cell it lays out the stack and passes the turn unless
 * the move was a six.
 */
package screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import core.GameConfig;
import com.badlogic.gdx.math.Interpolation;
import ui.PlayerPiece;
import ui.UiFactory;

class PieceMoveEnd implements Runnable {
    final GameScreen2 screen;
    final PlayerPiece piece;
    final int moves;
    PieceMoveEnd(GameScreen2 screen, PlayerPiece piece, int moves) {
        this.screen = screen;
        this.piece = piece;
        this.moves = moves;
    }

    @Override
    public void run() {
        System.out.println( " all movement finished "+piece.position);


       if( piece.position>=99){
                    System.out.println( " object is red ");
                    piece.finished  = true;

                    // placement is the finish order from 0, read before finishedCount is raised:
                    // the second finisher gets placement 1 and is parked a quarter cell right of
                    // boardLeft.
                    piece.placement=GameScreen2.getFinishedCount(screen);
                    piece.setPosition(screen.boardLeft+(screen.cellSize*9 - screen.cellSize*9)+( GameScreen2.getFinishedCount(screen)) *(screen.cellSize*0.25f),
                            screen.boardBottom+screen.cellSize*9 + screen.cellSize*0.2f);
                       piece.setScale(0.75f);
                       // Only placements 0 to 2 get a label, WINNER 1 to WINNER 3, placed beside
                       // the current player's top sprite.
                       if(GameScreen2.getFinishedCount(screen)>=0 && GameScreen2.getFinishedCount(screen)<3) {
                                UiFactory.addLargeText(screen.effectGroup, "WINNER " + (GameScreen2.getFinishedCount(screen) + 1), GameConfig.winnerFont, Color.WHITE,
                                        GameScreen2.getTopImages(screen)[GameScreen2.getCurrentPlayer(screen)].getX()+screen.cellSize*1.6f,
                                        GameScreen2.getTopImages(screen)[GameScreen2.getCurrentPlayer(screen)].getY()+
                                                GameScreen2.getTopImages(screen)[GameScreen2.getCurrentPlayer(screen)].getHeight()*0.75f,
                                        GameConfig.screenWidth*0.02f, true, Touchable.disabled, false, 2);

                        }

                    GameScreen2.setFinishedCount(screen, (byte) (GameScreen2.getFinishedCount(screen) + 1));

                        // After the increment the dialog opens once only one player is left
                        // playing: with four players the third finisher makes finishedCount 3, and
                        // 3 + 1 equals 4.
                        if((GameScreen2.getFinishedCount(screen)+1)==GameConfig.playerCount){
                            screen.boardGroup.setTouchable(Touchable.disabled);
                            screen.showWinnerDialog();
                        }else{
                              screen.nextTurn(true);

                        }
                    }else{

                        System.out.println( " object is not red  "+piece.position);
       // Both lookups run, but the two tables share no cell, so at most one of them is true.
       boolean ladder=screen.setLadderTarget(piece.position);
       boolean snake=screen.setSnakeTarget(piece.position);
       if(ladder){
           screen.computeSlot(GameScreen2.getLadderTarget(screen));
           if(!GameConfig.soundOff){ GameConfig.specialSound.play();}

        // Ladders slide over 0.5 seconds and snakes over 0.65, both to the slot computeSlot just
        // wrote for the target.
        piece.addAction(Actions.sequence(Actions.moveTo( screen.slotPosition[0],  screen.slotPosition[1],0.5f,Interpolation.smooth),
               Actions.run(new LadderCallback(this))));
       }
        else if(snake){
            if(!GameConfig.soundOff){ GameConfig.snakeSound.play();}
        screen.computeSlot( GameScreen2.getSnakeTarget(screen));
        piece.addAction(Actions.sequence(Actions.moveTo( screen.slotPosition[0],  screen.slotPosition[1],0.65f,Interpolation.smooth),
               Actions.run(new SnakeCallback(this))));
        }
        else{System.out.println( " normal found so calling morethanone");
                   screen.handleStacked(piece);
             // A six gives the same player another turn.
             screen.nextTurn(moves==6?false:true);
        }
    }

  }


    }
