package com.telvafen.wordsearch;

/**
 * Places each word of Environment.wordList into Environment.letters, then fills the remaining
 * cells with random A to Z.
 */
class WSGrid
{
	final static String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public void clear()
	{
		// Fill the grid with spaces to start
		for (int r = 0; r < Environment.rowCount; r++)
		{
			for (int c = 0; c < Environment.columnCount; c++)
			{
				Environment.letters[r][c] = ' ';
			}
		}
	}

	public void fill()
	{
		// Blank cells are what addWord treats as free, so the grid is cleared first.
		clear();

		// Add words to grid, starting from random spots
		for (int w = 0; w < Environment.wordList.size(); w++)
		{
			WSWord word = Environment.wordList.get(w);

			// Starting spot
			int r = (int) (Math.random() * Environment.rowCount);
			int c = (int) (Math.random() * Environment.columnCount);

			// Restrict word from being added if it's too long
			boolean added = false;
			if (word.text.length() <= Math.max(Environment.rowCount, Environment.columnCount))
			{
				// Scans every cell once from a random start, wrapping from the last cell to the
				// first, and stops when back at the start.
				int r2 = r, c2 = c;
				do
				{
					added = addWord(word, r2, c2);
					if (!added)
					{
						// Move through each location, starting from random spot
						c2++;
						if (c2 > Environment.columnCount - 1)
						{
							c2 = 0;
							r2++;
							if (r2 > Environment.rowCount - 1)
							{
								r2 = 0;
							}
						}
					}
				}
				while (!added && (r2 != r || c2 != c));
			}
			if (!added)
			{
				// The word could not be placed, so drop it from the list and flag the grid as not
				// filled, so that prepareGameView builds the list and the grid again.
				Environment.gridFilled = false;
				System.out.println("Word '" + word.text + "' dropped, too long or no suitable space left.");
				// Step back so the next word, now shifted into this index, is not skipped.
				Environment.wordList.remove(w);
				w--;
			}
		}

		// Fill in the empty slots with random letters
		for (int r = 0; r < Environment.rowCount; r++)
		{
			for (int c = 0; c < Environment.columnCount; c++)
			{
				if (Environment.letters[r][c] == ' ')
				{
					int i = (int) (Math.random() * LETTERS.length());
					Environment.letters[r][c] = LETTERS.charAt(i);
				}
			}
		}
	}

	/**
	 * Tries all nine dx/dy pairs, starting from a random one. (0,0) is rejected, so tries 0 to 8
	 * cover every direction. Overlap is allowed only where the letters match.
	 */
	private boolean addWord(WSWord word, int r1, int c1)
	{
		// Randomly choose an orientation
		int dy = (int) (Math.random() * 3) - 1; // -1, 0, 1
		int dx = (int) (Math.random() * 3) - 1; // -1, 0, 1

		int tries = 0;
		boolean fits = false;
		do {
			fits = true;

			// Check if the word goes out of bounds at this orientation;
			// if it does, move to next orientation, or return false if all
			// orientations have been attempted
			int r2 = r1 + (word.text.length() - 1) * dy;
			int c2 = c1 + (word.text.length() - 1) * dx;
			if ((dx == 0 && dy == 0) || (r2 < 0) || (r2 >= Environment.rowCount) || (c2 < 0) || (c2 >= Environment.columnCount))
			{
				fits = false;
			}
			else
			{
				// Check if the space is available
				for (int i = 0; i < word.text.length(); i++)
				{
					char c = Environment.letters[r1 + i * dy][c1 + i * dx];
					if (c != ' ' && c != word.text.charAt(i))
					{
						fits = false;
					}
				}
			}
			if (!fits)
			{
				dx++;
				if (dx > 1)
				{
					dx = -1;
					dy++;
					if (dy > 1)
					{
						dy = -1;
					}
				}
			}
			tries++;
		}
		while (!fits && (tries <= 8));
		// put into the grid
		if (fits && (dy != 0) && (dx != 0))
			Environment.crossWordCount++;
		if (fits)
		{
			for (int i = 0; i < word.text.length(); i++)
			{
				Environment.letters[r1 + i * dy][c1 + i * dx] = word.text.charAt(i);
			}
		}
		return(fits);
	}
}
