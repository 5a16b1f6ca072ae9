/*
 * Runs when a piece's snake slide ends: moves its position to the snake target, lays out the
 * pieces sharing that cell, then keeps the same player on a six or passes the turn.
 */
package screens;

class SnakeCallback implements Runnable{
    final PieceMoveEnd outer;
    SnakeCallback(PieceMoveEnd outer) {
        this.outer = outer;

    }

    @Override
    public void run() {

        outer.piece.position= GameScreen2.getSnakeTarget(outer.screen);
        System.out.println( " snake bites calling more than one");
        outer.screen.handleStacked(outer.piece);
        if(GameScreen2.getDiceValue(outer.screen) ==6){



                outer.screen.nextTurn(false);
            }
            else{


                outer.screen.nextTurn(true);

            }

    }
}
