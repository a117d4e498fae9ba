/*
 * Gives a Sprite a weapon: shot parameters, a reload timer, life and a finished flag, plus helpers
 * that fire bullets. Every spawn method takes the next slot from a SpriteRing with advance(), and
 * calls setup() on it with kind, damage, velocity, origin and size. It then calls initBullet() to
 * attach the shared bullet sheet and an animation index. spawnAt and spawnArc get their velocities
 * from spawnOffsetX and spawnOffsetY, while spawnRing uses the fixed cosine and sine tables.
 * draw(g, bullet) renders a bullet, and for kinds 20, 28 and 33 it uses the drawing shooter's
 * gunLevel.
 */
package com.cytenia.feitian;

import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Sprite that also spawns other bullets into SpriteRing slots. The animation sheets are static
 * and shared by every instance; the first instance constructed loads them.
 */
public class Shooter extends Sprite {

    
    /**
     * Kind given to fired shots. initBullet() and draw() pick the animation from a bullet's kind.
     */
    protected int shotKind;
    
    protected int shotDamage;
    
    /**
     * Velocity given to shots. Player also uses it to inset the muzzle from the right edge.
     */
    protected int shotSpeed;

    protected int shotWidth;

    protected int shotHeight;
 
    /**
     * Updates between shots: the firing code reloads timer from it.
     */
    protected int reloadTime;

    /**
     * Read by isActive(), and it makes isExpired() true. reset() clears it.
     */
    protected boolean finished = false;

    /**
     * Weapon level. draw() chooses frames for kinds 20, 28 and 33 from it.
     */
    protected int gunLevel;
    
    /**
     * Next explodeAnims frame to draw. reset() sets it back to 0.
     */
    protected int explodeFrame;
    
    protected int flags;
    
    /**
     * Shared bullet animations, indexed by kind minus 17 except where initBullet() and draw() map
     * a kind otherwise.
     */
    public static AnimationFrames bulletAnims;

    /**
     * One animation of seven 33x35 explosion frames, shared by all instances.
     */
    public static AnimationFrames explodeAnims;
    
    /**
     * Cosine and sine times 100 for 0 to 180 degrees in 30-degree steps, with 0.866 truncated to
     * 86.
     */
    private static final int[] cosTable = { 100, 86, 50, 0, -50, -86, -100 };

    /**
     * Same angles as cosTable, entry for entry, with 0.866 also truncated to 86.
     */
    private static final int[] sinTable = { 0, 50, 86, 100, 86, 50, 0 };
    
    /**
     * Reload countdown lowered by step(). At zero or below, a shot may go.
     */
    protected int timer;
    
    public Shooter(int kind,
                         int damage,
                         int velocityX,
                         int velocityY,
                         int x,
                         int y,int w, int h) {
    	 super( kind,  damage,  velocityX,  velocityY,x,y, w, h) ;
        // The null check on bulletAnims alone guards both sheets, so both must always be assigned
        // together here.
        if (bulletAnims == null) {
            bulletAnims = new AnimationFrames(17);
            
            explodeAnims = new AnimationFrames(1);
            
            Image bulletImage = GraphicsUtils.loadImage("images/stuffs/bullet");

            Image explodeImage = GraphicsUtils.loadImage("images/stuffs/explode");
            
            Image[] frames = null;

            // Each addFrames call adds one animation, and its position is its index. So kind minus
            // 17 in initBullet and the fixed 3, 17 and 18 in draw depend on this order. Index 0
            // here is kind 17.
            frames = AnimationFrames.splitImage(bulletImage, 0, 0, 4, 1, 4, 4);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 16, 0, 4, 1, 4, 4);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 0, 4, 4, 1, 6, 6);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 0, 10, 2, 1, 8, 8);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 18, 2, 1, 10, 10);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 0, 28, 4, 1, 13, 13);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 41, 4, 1, 15, 15);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 56, 1, 1, 21, 9);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 65, 2, 1, 21, 17);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 82, 2, 1, 21, 5);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 0, 87, 3, 1, 14, 20);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 107, 3, 1, 14, 20);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 133, 2, 1, 21, 6);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 139, 2, 1, 21, 6);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 145, 2, 1, 21, 6);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 0, 151, 3, 1, 13, 15);
            bulletAnims.addFrames(frames, 200);

            frames = AnimationFrames.splitImage(bulletImage, 0, 166, 3, 1, 13, 15);
            bulletAnims.addFrames(frames, 200);
            
            // Indices 17 and 18 are drawn only for kind 20, when gunLevel is 3 or 4.
            frames = AnimationFrames.splitImage(bulletImage, 16, 10, 2, 1, 8, 8);
            bulletAnims.addFrames(frames, 200);
            
            frames = AnimationFrames.splitImage(bulletImage, 24, 10, 2, 1, 8, 8);
            bulletAnims.addFrames(frames, 200);
            
            /*-------------------------------------------------------------------*/
            // explode 
            frames = AnimationFrames.splitImage(explodeImage, 0, 0, 7, 1, 33, 35);
            explodeAnims.addFrames(frames, 200);
        }
    }

    /**
     * Life drops to 0, so after reset isExpired is true until a positive life is given.
     */
    public void reset() {
    	super.reset();
        this.finished = false;
        this.explodeFrame = 0;
        this.life = 0;
        this.timer = 0;
    }

 
    /**
     * Counts timer down by one per call and stops at zero.
     */
    public void step() {
        if (timer > 0)
            --timer;
  
    }
 
    /**
     * Stores the shot parameters that the spawn calls read. The reload time and gun level stay as
     * they are.
     */
    public final void init(int kind,
    			int damage,
    			int speed,
    			int type,
    			int width,
    			int height) {
        this.shotKind = kind;
        this.shotDamage = damage;
        this.shotSpeed = speed;
        this.shotWidth = width;
        this.shotHeight = height;
    }

    public final void spawn(SpriteRing bullets,int kind,int damage, int velocityX, int velocityY,
            int x,int y,int width,int height ) {
        // Takes the next ring slot and reconfigures it. initBullet must run after setup because it
        // picks the animation from the kind set there.
        Sprite bullet = bullets.advance();
        bullet.setup( kind,  damage,  velocityX,  velocityY,x,y, width, height) ;
       
        this.initBullet(bullet);
    }


    // fires one bullet from (oX, oY) aimed at (targetX, targetY)
    public final void spawnAt(SpriteRing bullets,
            int kind,int targetX,int targetY,
            int damage,int speed,
            int oX,int oY,
            int width,int height) {
        Sprite bullet = bullets.advance();
        // The per-frame step aims at the target. Speed is split between the axes rather than
        // normalised.
        bullet.setup( kind, damage,spawnOffsetX(oX,oY,targetX,targetY,speed),spawnOffsetY(oX,oY,targetX,targetY,speed),oX,oY,width, height);

        this.initBullet(bullet);

    }

    // bullets share dX and fan out alternately with growing vertical steps
    public final void spawnSpread(SpriteRing bullets,
                                   int kind,
                                   int number,
                                   int damage,
                                   int dX,
                                   int oX,
                                   int oY,
                                   int width,
                                   int height) {
        // With number 5 the vertical steps are 0, 1, -1, 2, -2. Step grows only after a negative
        // entry.
        int step = 0;
        boolean turn = false;
        Sprite b = null;
        // With number 0 nothing is spawned. With 3 the steps are 0, 1 and -1.
        for (int i = 0; i < number; i++) {
        	
            b = bullets.advance();
            // All bullets share the origin and the horizontal speed, so they separate only through
            // their vertical steps.
            b.setup(
                    kind,
                    damage,
                    dX,
                    turn ? step : -step,
                    oX, oY,
                    width, height);
            this.initBullet(b);
            if (!turn)
                ++step;
            turn = !turn;
        }
    }

    
    // bullets aimed at (targetX, targetY), fanned out alternately around the aimed direction
    public final void spawnArc(SpriteRing bullets,
    		int kind,int number,int targetX,int targetY,
    		int damage,int speed,
    		int oX,int oY,
    		int width,int height
    		
    	   ) {
        // Same alternation as spawnSpread, but added to the aimed Y step. X stays at the aimed
        // value for every bullet.
        int step = 0;
        boolean turn = false;
        Sprite bullet = null;
        // Computed once, so every bullet shares the aimed speed. With offsetY 3 and number 3, the
        // vertical steps are 3, 4 and 2.
        int offsetX = spawnOffsetX(oX,oY,targetX,targetY,speed);
        int offsetY = spawnOffsetY(oX,oY,targetX,targetY,speed);
        
        for (int i = 0; i < number; i++) {
            bullet = bullets.advance();
            bullet.setup(
            		kind,
            		damage, offsetX, turn ? step+offsetY : -step+offsetY,
                    oX,
                    oY,
            		width, height);
            this.initBullet(bullet);
            if (!turn)
                ++step;
            turn = !turn;
        }
    }

  
    public final void spawnRing(SpriteRing bullets,
    		int kind,int damage,
    		int speed,int oX,int oY,int width,int height
    	    ) {
        int dX;
        int dY;

        // Seven directions from 0 to 180 degrees. Each one with a vertical part is mirrored, so
        // one call spawns 12 bullets. Division truncates: speed 5 at 30 degrees gives dX 4 and dY
        // 2.
        for (int i = 0; i < 7; ++i) {
            dX = (speed * cosTable[i]) / 100;
            dY = (speed * sinTable[i]) / 100;
            // Only the 0 and 180 degree entries have dY 0, and mirroring them would spawn the same
            // bullet twice.
            if (dY != 0) {
                // one bullet above and one below
                for (int j = 0; j < 2; ++j) {
                    // The sign flips before each spawn, so the first bullet of the pair gets -dY
                    // and the second gets the original dY.
                    dY = dY * -1;
                    Sprite bullet = bullets.advance();
                    bullet.setup(
                    		kind, damage, 
                            dX, dY,
                            oX, oY,
                            width, height);
                    this.initBullet(bullet);
                }
            } else {
                Sprite bullet = bullets.advance();
                bullet.setup(
                		kind, damage, 
                        dX, dY,
                        oX, oY,
                        width, height);
                this.initBullet(bullet);
            }
        }
    }

    public final int consume(final int consumption) {
        // Returns the life that remains, which can be negative.
        return life -= consumption;
    }

    public final boolean isActive() {
        // Returns the finished flag itself, the same flag isExpired checks.
        return finished;
    }
    
    /**
     * Setting it makes both isExpired() and isActive() true. Player.draw() treats that as the
     * start of its death sequence.
     */
    public final void setFinished(boolean b){
    	this.finished = b;
    }
    
    /**
     * A shooter with no life left, or one marked finished, counts as expired. Player ignores moves
     * and fire then.
     */
    public boolean isExpired() {
        if ( (life <=0) || finished) {
            return true;
        }

        return false;
    }

    public final int getLife() {
        return life;
    }

    /**
     * Draws a spawned bullet at its bounds corner. It uses the bullet's own frame, except for
     * kinds 28 and 33.
     */
    public final void draw(Graphics g, Sprite bullet) {
       
        int x = bullet.getBoundsX();
        int y = bullet.getBoundsY();

        switch (bullet.getKind()) {
        case 20:
            // Kind 20 switches on this spawner's gunLevel, not on the drawn bullet's.
            switch (gunLevel) {
            case 3:
                bulletAnims.drawFrame(g, 17,  bullet.frame, x,y);
                break;
            case 4:
                bulletAnims.drawFrame(g, 18,  bullet.frame, x,y);
                break;
            default:
            	bulletAnims.drawFrame(g, 3,  bullet.frame,  x,y);
            }
            break;
        case 28:
        case 33:
            // Kinds 28 and 33 use animations 11 and 16, each with three frames, so gunLevel is
            // capped at frame 2.
            if (gunLevel >= 2) {
                bulletAnims.drawFrame(g, bullet.getKind() - 17,  2, x,y);
            } else {
                bulletAnims.drawFrame(g, bullet.getKind() - 17,  gunLevel, x, y);
            }

            break;
        case 36:
        	 // Kind 36, used by Player's ring burst, shares animation 3 with kind 20 at low
        	 // levels.
        	 bulletAnims.drawFrame(g, 3,  bullet.frame,x,y);
        	 break;
        default:
        	 // Other kinds use the index that initBullet() gave them.
        	 bulletAnims.drawFrame(g,  bullet.animIndex, bullet.frame, x, y);

        }
    }
    
    
  //射击轨迹的X轴的偏移值
    public final int spawnOffsetX(int oX,int oY,int targetX,int targetY,int initSpeed) {
    	int   deltaX = 0, slope = 0;
    	int offsetX=0;
    	
    	// The sign of the speed is dropped, so the direction comes from deltaX alone.
    	if (initSpeed < 0)
    		initSpeed = -initSpeed;
    	// Slope is scaled by 10, and X = speed*10/(10+slope). Speed 6 from (0,0) toward (10,10):
    	// slope 10, X 3, Y 3. The two parts add up to about speed, not to a unit length. A target
    	// with the same X gives X 0.
    	deltaX = (targetX - oX);
    	
    	if (deltaX != 0) {
    		// Example: speed 6 toward a target 10 to the right and 5 below gives slope 5, so X is
    		// 600 / 15 = 40, then 4.
    		slope = Math.abs((targetY - oY) * 10 / deltaX);//Y/X
    		if (deltaX < 0) {//向左
    			offsetX = -1 * initSpeed * 100 /(10 + slope)/10;
    		} else {
    			offsetX = (initSpeed * 100/(10 + slope))/10;
    		}

    	} 

    	// Targets straight above or below give 0 here, and spawnOffsetY gives them the full speed.
    	return offsetX;

    }

    // 获取射击轨迹的Y轴的偏移值
	public final int spawnOffsetY(int oX, int oY, int targetX, int targetY, int initSpeed) {
		int deltaX = 0, slope = 0;
		int offsetY = 0;

		// Y = speed*slope/(10+slope), truncated inside the parentheses before multiplying. With
		// the same X, the full speed goes up or down. A target equal to the origin gets +speed.
		deltaX = (targetX - oX);
		int deltaY = (targetY - oY);

		if (deltaX != 0) {
			// Continuing the example, slope 5 gives 50 / 15 = 3, then 6 * 3 / 10 = 1, so the pair
			// is (4, 1).
			slope = Math.abs(deltaY * 10 / deltaX);//Y/X
			// The sign follows deltaY, so the bullet heads toward the target's side vertically.
			if (deltaY < 0) {
				 offsetY = -1 * initSpeed * (slope * 10/(10 + slope))/10;
			} else {
				 offsetY = initSpeed * (slope * 10/((10 + slope)))/10;
			}
		} else {

			if (deltaY < 0) {// 向上
				offsetY = -1 * initSpeed;
			} else {
				offsetY = initSpeed;
			}
		}
		
		return offsetY;
	}
    
    private void initBullet(Sprite bullet) {
    	  // Every bullet shares the one static sheet.
    	  bullet.anim = bulletAnims;
    	  // Ring slots are reused, so the frame restarts for each new bullet.
    	  bullet.frame = 0;
    	// Kind 36 reuses animation 3, the one kind 20 maps to. Other kinds map to kind minus 17,
    	// so they are expected to be 17 or more.
    	switch (bullet.getKind()) {
        case 36:
       	   bullet.animIndex = 3;
            break;
        default:
       	   bullet.animIndex = bullet.getKind() - 17;
            break;

        }
    	
    }
    
}
