/**
 * Computer opponent that plays from computerHands onto GameCanvas.table using the card choices in
 * GameBase. Both moves skip playing whenever Durak.frameCount is nonzero: attack then returns
 * whether the table is empty, and defend returns true.
 */
class ComputerPlayer
    extends GameBase
{
    boolean attack()
    {
        int flag = Durak.frameCount;
        int card = chooseAttackCard(computerHands);
        boolean tableEmpty = GameCanvas.table.isEmpty();

        if (flag != 0)
        {
            return tableEmpty;
        }

        if (!tableEmpty && card == -1)
        {
            return false;
        }

        GameCanvas.table.addElement(new Integer(card));
        computerHands[card / 9].removeElement(new Integer(card));
        return true;
    }
	
	boolean defend()
	{
		int defenseCard = chooseDefenseCard(computerHands);

	    if (Durak.frameCount == 0)
		{

        	if (defenseCard != -1)
        	{
			 	Integer c = new Integer(defenseCard);

            	GameCanvas.table.addElement(c);
            	computerHands[defenseCard / 9].removeElement(c);
            	return true;
        	}

        	// With no card that beats the last one, the computer takes every table card into its
        	// hand, leaving the table Vector unchanged.
        	addCards(GameCanvas.table, computerHands);
        	return false;
		}
		return true;
    }
}
