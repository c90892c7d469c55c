/*
 * Models one enemy on a grid of cells. Cells of value 1 block movement, cells of value 2 count as
 * a hit, and cell c maps to screen position 13 + 2c. The game calls move each tick with the
 * player's screen position. It dispatches on type and returns 1 when the body, a shot or being
 * close enough touches the player or a value-2 cell, leaving the hit cell in hitCol and hitRow;
 * otherwise it returns 0. Collision uses shape, 20 rows of bit masks that checkPath tests against
 * the grid. Type 1 chases, type 2 patrols sideways dropping shot pairs, and type 3 chases and
 * fires aimed or radial shots.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public class Monster{
	
	public int col;
	public int row;
	public Image bodyImage;
	public Image shotImage;
	public Image fadingShotImage;
	public int hitCol;
	public int hitRow;
	/**
	 * Starts at -1 so the first increment in a move method yields frame 0.
	 */
	public int frame = -1;
	public boolean turned = false;
	public boolean active = false;
	private int tick = 0;
	/**
	 * moveSimple and moveSmart act only when the post-incremented tick equals this value, which
	 * happens on every second call.
	 */
	private final static int speed = 1;
	public int width;
	public int height;		
	private int type;	
	private int dx;
	private int dy;
	private static Random random = new Random();
	/**
	 * Column 0 of a row is the shot state: 0 free, 1 active, 2 fading for one update. Type 2 uses
	 * all 30 rows as falling shots with column and row in [1] and [2]. Type 3 uses rows 0 to 14 as
	 * shots, and rows 15 to 29 hold each shot's origin and step count.
	 */
	public int[][] bullets = new int [30][5];
	/**
	 * Diameter used for the body centre and for the closeness radius. It starts as width, and
	 * moveSmart changes it with the frame.
	 */
	private int size;
	/**
	 * 20 ints, one per row of cells. The highest bit of each int is the leftmost column.
	 */
	private int[] shape;
	
	public Monster(int col,int row,int type,int width,int height) {
		this.type = type;
		if(this.type == 2) {
			// Type 2 starts moving one cell to the right. The other types reset dx on every acting
			// tick.
			this.dx = 1;
		}
		
		this.col = col;
		this.row = row;
		
		this.width = width;
		this.height = height;
		
		this.size = this.width;//Grosor
		
		this.setShape(type);
		
		try {
			// Any image that fails to load stays null.
			this.bodyImage = Image.createImage("/A"+ type + ".cg");
			this.shotImage = Image.createImage("/Di"+ type + ".cg");
			this.fadingShotImage = Image.createImage("/D"+ type + ".cg");
		}catch(Exception e) {
			
		}
	}
	
	public int move(int x,int y,byte[][] grid,boolean drawing,int freezeTimer) {
		switch(type) {
			case 1: return moveSimple(x,y,grid,drawing,freezeTimer);
			
			case 2: return movePatrol(x,y,grid,freezeTimer);
			
			case 3: return moveSmart(x,y,grid,drawing, freezeTimer);			
		}
		// Types other than 1 to 3 never move or hit.
		return 0;
	}
	
	/**
	 * Returns the step to take: deltaX, or deltaY when deltaX is 0. It returns 0 when a set mask
	 * bit lands on a value-1 cell, or 2 when one lands on a value-2 cell, and 2 then wins over 0.
	 * Each row's binary string has no leading zeros, so blank shifts its characters to their true
	 * columns. For example, a 28-character string gives blank 4, and character 0 tests column 4.
	 * Negative rows give 32 characters and blank 0. Cells outside the grid throw and are skipped.
	 */
	private int checkPath(int fromCol,int fromRow,int deltaX,int deltaY,byte[][] grid){
		
		int speedDx = deltaX;
		
		if(deltaX == 0) {
			speedDx = deltaY;
		}
		for(int i = 0;i < 20;i++) {
			
			String aux = Integer.toBinaryString(this.shape[i]);
			
			int blank = 32 - aux.length();
			
			for(int f = 0;f < aux.length();f++) {
				if(aux.charAt(f) == '1') {
					try{
						if(grid[fromCol + deltaX +f + blank][fromRow + deltaY + i] == 1) {
							if(speedDx != 2) {
								speedDx = 0;							
							}
						}
						
						if(grid[fromCol + deltaX +f + blank][fromRow + deltaY + i] == 2) {
							speedDx = 2;
							this.hitCol = fromCol+deltaX + f + blank;
							this.hitRow = fromRow+deltaY + i;
						}
					}catch(Exception e) {
					}
				}
			}
		}
		return speedDx;
	}
	
	private int moveSimple(int x,int y,byte[][] grid,boolean drawing,int freezeTimer) {
		this.dx = 0;
		this.dy = 0;
		if((this.tick++) == speed) {
			this.frame++;
			
			this.tick = 0;
			
			if(this.frame == 4) {
				this.frame = 0;
			}
			
			// The monster only chases while drawing is true. Otherwise dx and dy stay 0, and only
			// the hit and closeness tests run.
			if(drawing) {
				// Compares the player with the body centre. For example, col 10 with size 20 gives
				// 13 + 20 + 10 = 43. The horizontal and vertical tests are independent, so the
				// monster can step diagonally.
				if(x > 13 + (this.col << 1) + (this.size >> 1)) {
					this.dx = checkPath(this.col,this.row, 1, 0, grid);
				}
				if(x < 13 + (this.col << 1) + (this.size >> 1)) {
					this.dx = checkPath(this.col,this.row, -1, 0, grid);
				}
				if(y > 13 + (this.row << 1) + (this.size >> 1)) {
					this.dy = checkPath(this.col,this.row, 0, 1, grid);
				}
				if(y < 13 + (this.row << 1) + (this.size >> 1)) {
					this.dy = checkPath(this.col,this.row, 0, -1, grid);
				}
			}
			if(this.dx == 2 || this.dy == 2 || isNearPlayer(x, y)) {
				return 1;
			}else {
				// A nonzero freezeTimer holds the monster in place, but it can still hit.
				if(freezeTimer == 0) {
					this.col += this.dx;
					this.row += this.dy;
				}
			}
		}
		return 0;
	}
	
	private int moveSmart(int x,int y,byte[][] grid,boolean drawing,int freezeTimer) {
		this.dx = 0;
		this.dy = 0;
		if((this.tick++) == speed) {
			this.frame++;
			
			this.tick = 0;
			
			// The frame chooses both the collision mask and the diameter that isNearPlayer uses.
			switch(this.frame) {
			case 0:
				this.size = 23;
				this.setShape(3);
				break;
			case 1:
				this.size = 23;
				this.setShape(3);
				break;
			case 2:  
				this.size = 27;
				this.frame = 0;
				this.setShape(4);
				break;
			case 3:
				this.size = 33;
				this.setShape(5);
				break;
			case 4:
				this.size = 39;
				this.setShape(6);
				break;
			case 5:
				this.frame = 0;
				this.size = 23;
				this.setShape(3);
				break;
			}
				
			if(drawing) {
				
				if(x > 13 + (this.col << 1) + (this.size >> 1)) {
					this.dx = checkPath(this.col,this.row, 1, 0, grid);
				}
				if(x < 13 + (this.col << 1) + (this.size >> 1)) {
					this.dx = checkPath(this.col,this.row, -1, 0, grid);
				}
				if(y > 13 + (this.row << 1) + (this.size >> 1)) {
					this.dy = checkPath(this.col,this.row, 0, 1, grid);
				}
				if(y < 13 + (this.row << 1) + (this.size >> 1)) {
					this.dy = checkPath(this.col,this.row, 0, -1, grid);
				}
			}
			
			if(this.dx == 2 || this.dy == 2 || isNearPlayer(x, y)) {
				return 1;
			}else {
				if(freezeTimer == 0) {
					this.col += this.dx;
					this.row += this.dy;
				}
			}
			//Disparo aleatorio hacia el jugador o en todas direcciones
			int rnd = (random.nextInt() << 1) >>> 1;
			// The shift pair clears the sign bit, so rnd is 0 to 49. Values 0 to 2 give an aimed
			// shot (3 in 50), and 5 gives a burst of 12 shots (1 in 50). Shots only fire while col
			// and row are strictly between 0 and 55.
			rnd = rnd % 50;
			if(rnd < 3 && this.col > 0 && this.col < 55 && this.row > 0 && this.row < 55) {
				// Each call to fireAt takes one free slot among 0 to 14. The burst fills as many
				// of its 12 shots as there are free slots.
				fireAt(x - 10,y - 10);
				this.frame = 2;//Frame de ataque
			}else {
				if(rnd == 5 && this.col > 0 && this.col < 55 && this.row > 0 && this.row < 55) {
					this.frame = 2;//Frame de ataque				
					fireAt(1, 1);
					fireAt(50, 1);
					fireAt(100, 1);
					fireAt(150, 1);
					
					fireAt(1, 150);
					fireAt(50, 150);
					fireAt(100, 150);
					fireAt(150, 150);
					
					fireAt(150, 100);
					fireAt(150, 50);
					fireAt(1, 100);
					fireAt(1, 50);
				}
			}
			return updateBullets(grid,x,y);
		}
		return 0;
	}
	
	private int movePatrol(int x,int y,byte[][] grid,int freezeTimer) {
		// Type 2 acts on every call, with no tick gating, and cycles frames 0 to 2.
		frame++;
		if(frame == 3) {
			frame = 0;
		}
		int state = this.checkPath(this.col, this.row, this.dx, 0, grid);
		
		if(state == 2) {
			return 1;
		}else if((this.col + this.dx <= 0) || ((this.col + this.dx) + (this.width >> 1) >= 75) || (state == 0)) {
			this.dx = checkPath(this.col, this.row, this.dx * -1, 0, grid);
		}
		if(this.dx == 2 || isNearPlayer(x,y)) {
			return 1;
		}else {
			if(freezeTimer == 0) {
				this.col += this.dx;
			}
		}			
		int rnd = (random.nextInt() << 1) >>> 1;
		// Roughly one call in ten spawns a pair of shots.
		if((rnd % 10) == 1) {
			spawnShots();
		}
		return updateShots(grid,x,y);
	}
	
	private void spawnShots() {
		// Takes the first two adjacent free slots and places shots 3 and 13 columns right of col,
		// 20 rows below row. It spawns at most one pair per call.
		for(int m = 0;m < 29;m ++) {
			if(bullets[m][0] == 0 && bullets[m+1][0] == 0) {
				bullets[m][1] = this.col + 3;
				bullets[m][2] = this.row + 20;
				bullets[m][0] = 1;
				bullets[m+1][1] = this.col + 13;
				bullets[m+1][2] = this.row + 20;
				bullets[m+1][0] = 1;
				break;
			}
		}
	}
	
	private void fireAt(int x,int y) {			
		for(int ik = 0;ik < 15;ik++) {
			if(bullets[ik][0] == 0) {
				bullets[ik][1] = this.col + (this.width >> 2);
				bullets[ik][2] = this.row + (this.height >> 2);
				bullets[ik][0] = 1;					
				// Halves the target to cells and takes the larger axis distance as the step count.
				// Each velocity is then scaled so the larger axis moves 100, meaning one cell, per
				// step. For example, from (10,10) toward screen (60,30) gives cells (30,15), steps
				// 20, and velocity 100 and 25.
				int steps = Math.max(Math.abs((x >> 1)-(this.col + (this.width >> 2))), Math.abs((y >> 1)-(this.row + (this.height >> 2))));
				// [0]-> ESTADO [1]-> XPOS [2]-> YPOS [3]-> DX POR 100 PASOS [4]-> DY POR 100 PASOS
				// En [ik+15]: [1]-> POSICION INICIAL X [2]-> POSICION INICIAL Y [3]-> PASOS RECORRIDOS
				bullets[ik+15][1] = bullets[ik][1];
				bullets[ik+15][2] = bullets[ik][2];
				// Counting starts at 2, so the shot first appears two steps out. In the example,
				// it lands at column 12, row 10.
				bullets[ik+15][3] = 2;
				
				bullets[ik][3] = ((((x >> 1)-(this.col + (this.width >> 2))) * 100) / steps);
				bullets[ik][4] = ((((y >> 1)-(this.row + (this.height >> 2))) * 100) / steps);				
				break;
			}
		}
	}
	
	public int distance(int x1,int y1,int x2,int y2) {
		int distX = Math.abs(x2 - x1);
		int distY = Math.abs(y2 - y1);
		int underRad;
		if(distX < distY) {
			underRad = distX;
		}else {
			underRad = distY;
		}
		// Estimates straight-line distance as max + about 0.31*min. For example, for 3 and 4 it
		// gives 7 - 1 = 6.
		return (distX + distY - (underRad >> 1) - (underRad >> 2) + (underRad >> 4));
	}
	
	private boolean isNearPlayer(int x1,int y1) {
		x1 += 5;
		y1 += 5;
		// The player point is offset by 5 on each axis. A hit is reported inside a radius of 5
		// plus half the current size, and the hit cell is the player's cell.
		if(distance(x1, y1, 13 + (this.col << 1) + (this.width >> 1), 13 + (this.row << 1)+(this.height >> 1)) <= 5 + (this.size >> 1)) {
			this.hitCol = (x1 - 13) >> 1;
			this.hitRow = (y1 - 13) >> 1;
			return true;
		}
		return false;
	}
	
	private boolean isTouching(int x1,int y1,int x2,int y2) {
		// Converts the shot cell to screen position with an offset of 15 and tests it against the
		// offset player point, with a radius of 6.
		if(distance(x1 + 5, y1 + 5, 15 + (x2 << 1), 15 + (y2 << 1)) <= 6) {
			return true;
		}
		return false;
	}
	
	private int updateShots(byte map[][],int playerX,int playerY) {
		for(int i = 0;i < 30;i++) {
			
			// Every falling shot moves one row down per call, and the cell 5 rows below it is
			// tested.
			bullets[i][2]++;
			//Comprobacion de colision con el mapa
			//[0] = 2 desvanecimiento en proceso....
			if(bullets[i][0] == 2) {
				// A fading shot is freed before the active test, so a shot that hits a wall keeps
				// state 2 for exactly one update.
				bullets[i][0] = 0;
			}
			//Proyectil activo: choque con el mapa o con el jugador
			if(bullets[i][0] == 1) {
				if(map[bullets[i][1]][bullets[i][2]+5] == 1) {
					bullets[i][0] = 2;
				}
				if(map[bullets[i][1]][bullets[i][2]+5] == 2 || isTouching(playerX, playerY, bullets[i][1], bullets[i][2])) {
					bullets[i][0] = 0;
					hitCol = bullets[i][1];
					hitRow = bullets[i][2]+5;
					return 1;
				}
			}
		}
		return 0;
	}
	
	private int updateBullets(byte map[][],int playerX,int playerY) {
		for(int i = 0;i < 15;i++) {
			//si dx es positivo la progresion es hacia la derecha
			//si dx es negativo la progresion es hacia la izquierda
			//Uso una logica similar para obtener dy, para la altura
			bullets[i][1] = bullets[i+15][1] + (bullets[i][3] * bullets[i+15][3])/100;
			bullets[i][2] = bullets[i+15][2] + (bullets[i][4] * bullets[i+15][3])/100;
			bullets[i+15][3] ++;
			if(bullets[i][1] < -1) {
				bullets[i][1] = -1;
			}
			if(bullets[i][2] < - 1) {
				bullets[i][2] = -1;
			}
			if(bullets[i][1] > 73) {
				bullets[i][1] = 73;
			}
			if(bullets[i][2] > 73) {
				bullets[i][2] = 73;
			}
			//Comprobacion de colision con el mapa
			//[0] = 2 desvanecimiento en proceso....
			if(bullets[i][0] == 2) {
				bullets[i][0] = 0;
			}
			//Proyectil activo: choque con el mapa o con el jugador
			if(bullets[i][0] == 1) {
				if(map[bullets[i][1] + 1][bullets[i][2] + 1] == 1) {
					bullets[i][0] = 2;
				}
				if(map[bullets[i][1] + 1][bullets[i][2] + 1] == 2 || isTouching(playerX, playerY, bullets[i][1], bullets[i][2])) {
					bullets[i][0] = 0;
					hitCol = bullets[i][1] + 1;
					hitRow = bullets[i][2] + 1;
					return 1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Cases 1 and 2 are the masks for monster types 1 and 2. Cases 3 to 6 are the masks moveSmart
	 * pairs with sizes 23, 27, 33 and 39.
	 */
	public void setShape(int type) {
		switch(type) {
			case 1:
				this.shape = new int[]{
					125829120,
					534773760,
					1072693248,
					2146959360,
					2147221504,
					2147221504,
					-131072,
					-131072,
					-131072,
					2147221504,
					2146959360,
					1073217536,
					535822336,
					264241152,
					58720256,
					0,
					0,
					0,
					0,
					0
				};
				break;
			case 2:
				this.shape = new int[]{
					0,
					0,
					0,
					133693440,
					133693440,
					536739840,
					536739840,
					1073676288,
					-8192,
					-8192,
					-8192,
					2147467264,
					2147467264,
					2147467264,
					2147467264,
					2147467264,
					1073709056,
					1066369024,
					402849792,
					402849792
				};
				break;
			case 3:
				this.shape = new int[]{
					0,
					0,
					0,
					0,
					32505856,
					66846720,
					134086656, 
					268304384, 
					268369920, 
					268369920, 
					268369920, 
					268304384, 
					134086656, 
					133955584, 
					66584576, 
					14680064, 
					0, 
					0, 
					0, 
					0
				};
				break;
			case 4:
				this.shape = new int[]{
					0,
					0,
					0,
					32505856, 
					133955584, 
					201195520,
					234815488, 
					520028160, 
					536838144, 
					536838144, 
					536838144, 
					535756800, 
					267845632, 
					268107776, 
					133955584,
					66846720, 
					14680064, 
					0, 
					0, 
					0
				};
				break;
			case 5:
				this.shape = new int[]{
					0,
					0,
					32505856, 
					133955584, 
					66846720, 
					33030144,
					821133312, 
					943947776, 
					2129117184, 
					2147467264, 
					2129117184, 
					1011073024, 
					954302464, 
					300974080, 
					66584576,
					133955584, 
					66846720, 
					14680064, 
					0, 
					0
				};
				break;
			// This is the largest mask, used with size 39.
			case 6:
				this.shape = new int[]{
					32505856, 
					133955584, 
					66846720,
					33030144, 
					15728640, 
					1077952512, 
					1614864384, 
					-264118272, 
					-119279616, 
					-4096, 
					-119279616, 
					-129900544, 
					1883299840, 
					1614831616, 
					14680064,
					32505856, 
					66584576,
					133955584,
					66846720, 
					14680064
				};
				break;
		}
	}
}
