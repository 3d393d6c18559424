/*
 * Runs a consumer loop on its own thread that takes queued moves one at a time and hands each to a
 * callback, pausing between moves. Producers call addMove, which drops any move whose move string
 * is null. The loop notices stop only after its current take and sleep finish.
 */
package api;

import game.Move;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MoveHandler implements Runnable {

	private BlockingQueue<Move> queue =  new LinkedBlockingQueue<Move>();
	
	private volatile boolean running = true;
	private MoveHandlerCallback moveHandlerCallback;
	private Move move;
	
    
    public MoveHandler(MoveHandlerCallback moveHandlerCallback) 
    {
        this.moveHandlerCallback = moveHandlerCallback;
    }
    
    public void addMove(Move move)
    {
    	if(move.getMoveString() != null)
    	{
	    	try 
	        {
	    		queue.put(move);
	        } catch (InterruptedException e) 
	        {            
	    		e.printStackTrace();
	        }
    	}
    }
    
    public boolean hasMovesLeft()
    {
    	return queue.size() > 0;
    }
    
    public void stop()
    {
    	running = false;
    }

	@Override
	public void run() 
	{
		
		// Resetting the flag here means a stop() issued before the thread starts running is
		// overridden.
		running = true;
		
		while(running)
		{
		    try 
		    {
		        move = queue.take();
		        if(moveHandlerCallback != null)
		        {
		        	moveHandlerCallback.onHandleMove(move);
		        }
		       	// Fixed 4000 ms pause between moves; an interrupt here or in take is printed and
		       	// the loop carries on.
		       	Thread.sleep(4000);
		    } catch(InterruptedException e) 
		    {            
		        e.printStackTrace();
		    }
		}
		
	}
	
    /**
     * Interface between game thread.
     */
    public interface MoveHandlerCallback 
    {

    	void onHandleMove(Move move);

    }
    
}
