/*
 * Runs when a piece's ladder slide ends: moves its position to the ladder target, lays out the
 * pieces sharing that cell, then keeps the same player on a six or passes the turn.
 */
package screens;

class LadderCallback implements Runnable {
    final PieceMoveEnd outer;
    LadderCallback(PieceMoveEnd outer) {
        this.outer = outer;
    }

    @Override
    public void run() {


        outer.piece.position=GameScreen2.getLadderTarget(outer.screen);
        System.out.println( " ladder found calling more than one");
        outer.screen.handleStacked(outer.piece);

     if(GameScreen2.getDiceValue(outer.screen) ==6){


                outer.screen.nextTurn(false);
            }
            else{


                outer.screen.nextTurn(true);

            }

    }
}
