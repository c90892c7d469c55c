package unnamed;

import java.util.Random;

// Purpose: 
// This class defines the sprites which chase Pac-Man around in the game map.
// Description: 
// This class defines the sprite itself, its position, its direction of travel,
// its representation on screen as well as the track travelled as it chases Pac-Man.
// Dependencies:
// The class file is stand-alone.
public class Chaser {

	//positional attributes
	public int tileX;
	public int tileY;
	
	//cell where a target was detected by the last move
	public static int targetX;
	public static int targetY;
	//in this case. "step" means direction
	//describes the change in x and y coordinates
	public int stepX;
	public int stepY;

	public static int tileSize = 16;
	public int type;

	public int heading;
	public int phase;
	public int frame;

	//random number generator
	private static Random random = new Random();

	public Chaser(int tileX, int tileY, int stepX, int stepY, int type) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.stepX = stepX;
		this.stepY = stepY;
		heading = 0;
		this.type = type;
		//randomizes the sprite's animation phase
		phase = (random.nextInt() << 1 >>> 1) % 90;
		frame = 48;
	}

	public int estimateDistance(int x1, int y1, int x2, int y2) {
		//calculates absolute values of x and y distances
		//and combines them into an approximate straight-line distance
		int instantDistX = Math.abs(x2 - x1);
		int instantDistY = Math.abs(y2 - y1);
		int instantDist = (instantDistX < instantDistY ? instantDistX
				: instantDistY);
		// Approximates straight-line distance as dx+dy minus about 11/16 of the smaller axis, e.g.
		// dx=dy=16 gives 32-8-4+1 = 21.
		return instantDistX + instantDistY - (instantDist >> 1)
				- (instantDist >> 2) + (instantDist >> 4);
	}

	/**
	 * Returns 1 and sets the shared static targetX/targetY when a 2 cell is found or the position
	 * is within range, otherwise 0. With steps of ±1 the probes reach one cell before to eight
	 * cells past the tile on each axis, so the grid must cover that range.
	 */
	public int move(byte[][] grid, int x, int y, int freezeTimer) {
		//vertical and horizontal object flags
		int flagH = 0;
		int flagV = 0;
		int dirXoff = 0;
		int dirYoff = 0;
		if (stepX == 1)
			dirXoff = 7;
		if (stepY == 1)
			dirYoff = 7;
		for (int i = 1; i != 4; i++) {
			//takes care of the addition of the direction and the change in x and y
			if (grid[tileX + dirXoff][tileY + i] == 2) {
				// pac-man to the right
				targetX = tileX + dirXoff;
				targetY = tileY + i;
				return 1;
			} else if (grid[tileX + dirXoff + stepX][tileY + i + 2] == 2) {
				// pac-man to the diagnal right
				targetX = tileX + dirXoff + stepX;
				targetY = tileY + i + 2;
				return 1;
			} else if (grid[tileX + dirXoff][tileY + i + 3] == 2) {
				// pac-man on same side diagnol
				targetX = tileX + dirXoff;
				targetY = tileY + i + 3;
				return 1;
			} else if (grid[tileX + dirXoff][tileY + i] == 1) {
				// are we going to run into a wall
				flagV = 1;
				break;
			} else if (grid[tileX + dirXoff + stepX][tileY + i + 2] == 1) {
				// above wall
				flagV = 1;
				break;
			} else if (grid[tileX + dirXoff][tileY + i + 3] == 1) {
				// below wall
				flagV = 1;
				break;
			}
		}

		for (int i = 1; i != 4; i++) {
			//goes through the possibilities to determine how the player interacts with objects
			if (grid[tileX + i][tileY + dirYoff] == 2) {
				// pac-man below
				targetX = tileX + i;
				targetY = tileY + dirYoff;
				return 1;
			} else if (grid[tileX + i + 2][tileY + dirYoff + stepY] == 2) {
				// pac-man diagnol below
				targetX = tileX + i + 2;
				targetY = tileY + dirYoff + stepY;
				return 1;
			} else if (grid[tileX + i + 3][tileY + dirYoff] == 2) {
				// pac-man on this diagnal
				targetX = tileX + i + 3;
				targetY = tileY + dirYoff;
				return 1;
			} else if (grid[tileX + i][tileY + dirYoff] == 1) {
				// are we going to run into a wall
				flagH = 1;
				break;
			} else if (grid[tileX + i + 2][tileY + dirYoff + stepY] == 1) {
				// below wall
				flagH = 1;
				break;
			} else if (grid[tileX + i + 3][tileY + dirYoff] == 1) {
				// above wall
				flagH = 1;
				break;
			}
		}

		// The centre cell is checked only when neither scan hit a 1, and a 1 there reverses both
		// steps.
		if (flagH == 0 && flagV == 0) {
			if (grid[tileX + dirXoff][tileY + dirYoff] == 2) {
				// pac-man dead on
				targetX = tileX + dirXoff;
				targetY = tileY + dirYoff;
				return 1;
			} else if (grid[tileX + dirXoff][tileY + dirYoff] == 1) {
				// wall dead center
				flagV = 1;
				flagH = 1;
			}
		}
		
		//setting stepX and stepY based on flag
		if (flagV != 0) {
			stepX *= -1;
		}
		if (flagH != 0) {
			stepY *= -1;
		}
		//advances the sprite one step in its current direction
		if (freezeTimer == 0) {
			tileX += stepX;
			tileY += stepY;
		}
		if (stepX < 0) {
			heading = 0;
		} else {
			heading = 8192;
		}
		int px = x + 5;
		int py = y + 5;
		//checks proximity of player to other sprite
		if (estimateDistance(px, py, 13 + (tileX << 1) + 8,
				13 + (tileY << 1) + 8) <= 13) {
			// Subtraction binds before the shift, so px=33 gives (33-13)>>1 = 10.
			targetX = px - 13 >> 1;
			targetY = py - 13 >> 1;
			return 1;
		}
		
		
		// Phase moves on after the case is chosen; case 100 resets it, so one cycle spans 101
		// calls.
		switch (phase++) {
		
		case 95:
			if (heading == 0) {
				frame = 32;
			} else {
				frame = 16;
			}
			break;
		case 96:
			if (heading == 0) {
				frame = 16;
			} else {
				frame = 32;
			}
			break;
		case 97:
			if (heading == 0) {
				frame = 0;
			} else {
				frame = 48;
			}
			break;
		case 98:
			if (heading == 0) {
				frame = 16;
			} else {
				frame = 32;
			}
			break;
		case 99:
			if (heading == 0) {
				frame = 32;
			} else {
				frame = 16;
			}
			break;
		case 100:
			if (heading == 0) {
				frame = 48;
			} else {
				frame = 0;
			}
			phase = 0;
			break;
		default:
			if (heading == 0) {
				frame = 48;
			} else {
				frame = 0;
			}
			break;
		}
		return 0;
	}
}
