package de.dorrevex.wap.common.datamodel;

import de.dorrevex.wap.common.gamefield.objects.Minion;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class represents a conversation of a group of minions.
 */
public class Conversation {

	/**
	 * Conversation id.
	 */
	private int id;

	/**
	 * participants of the conversation.
	 */
	private List<Minion> participants;
	
	/**
	 * At most one prophet per conversation. addParticipant turns a second one away.
	 */
	private Minion prophet;
	/**
	 * Players factions power based on persuasion of participants.
	 */
	private transient int factionPersuasion_Player1;

	/**
	 * The lost-willpower sums persist across updates. resetFactionPowers leaves them alone, so
	 * pressure builds up over the life of the conversation.
	 */
	private transient int factionWillpower_Player1;
	
	private transient float factionLostWillpower_Player1;
	
	private transient int factionPersuasion_Player2;
	
	private transient int factionWillpower_Player2;
	
	private transient float factionLostWillpower_Player2;
	
	private transient int factionWillpower_Grey;
	
	private transient float factionLostWillpowerToPlayer1_Grey;
	
	private transient float factionLostWillpowerToPlayer2_Grey;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            id of the conversation
	 */
	public Conversation(final int id) {
		this.id = id;
		// 10 is only the initial capacity, not a limit.
		participants = new ArrayList<Minion>(10);
		 prophet = null;
	}

	/**
	 * Returns a list of the participants.
	 * 
	 * @return participants
	 */
	public List<Minion> getParticipants() {
		return participants;
	}

	/**
	 * Updates Conversation's power and stuff.
	 * 
	 * @param timeDelta
	 *            elapsed time since the last update
	 * @return true, if the conversation can be destroyed now
	 */
	public boolean update(int timeDelta) {
		// Totals are rebuilt from current factions every tick, so conversions from the previous
		// tick are counted.
		updateFactionPower();
		//willpower is only lost against players
		if(prophet!=null && prophet.getFaction() == Faction.PLAYER1){
			factionLostWillpower_Player1 =0;
		}else{
			// Persuasion counts per second: persuasion 3 over a 100 ms tick adds 0.3.
			factionLostWillpower_Player1 += (( (float) factionPersuasion_Player2/1000) * timeDelta);
		}
		if(prophet!=null && prophet.getFaction() == Faction.PLAYER2){
			factionLostWillpower_Player2 =0;
		}else{
			factionLostWillpower_Player2 += (( (float) factionPersuasion_Player1/1000) * timeDelta);
		}
		// Grey has no prophet protection, and these sums are never reset.
		factionLostWillpowerToPlayer1_Grey += (( (float) factionPersuasion_Player1/1000) * timeDelta);
		factionLostWillpowerToPlayer2_Grey += (( (float) factionPersuasion_Player2/1000) * timeDelta);
			
		// The win flags are taken before any conversion below, so both blocks use the same
		// snapshot.
		boolean p1WinsVsGrey = factionLostWillpowerToPlayer1_Grey>factionWillpower_Grey;
		boolean p2WinsVsGrey = factionLostWillpowerToPlayer2_Grey>factionWillpower_Grey;
		
		boolean p1WinsVsP2 = factionLostWillpower_Player2>factionWillpower_Player2;
		boolean p2WinsVsP1 = factionLostWillpower_Player1>factionWillpower_Player1;
		
		
		// Both players beat grey: the larger accumulated loss wins, and an exact tie converts
		// nobody.
		if(p1WinsVsGrey && p2WinsVsGrey){
			if(factionLostWillpowerToPlayer1_Grey>factionLostWillpowerToPlayer2_Grey ){
				setAllOfAFactionToNewFaction(Faction.GREY,Faction.PLAYER1);
			}else if (factionLostWillpowerToPlayer1_Grey<factionLostWillpowerToPlayer2_Grey){
				setAllOfAFactionToNewFaction(Faction.GREY,Faction.PLAYER2);
			}
		}else{
			if(p1WinsVsGrey){
				setAllOfAFactionToNewFaction(Faction.GREY,Faction.PLAYER1);
			}else if(p2WinsVsGrey){
				setAllOfAFactionToNewFaction(Faction.GREY,Faction.PLAYER2);
			}
		}
		
		if(p1WinsVsP2 && p2WinsVsP1){
			if(factionLostWillpower_Player2>factionLostWillpower_Player1 ){
				setAllOfAFactionToNewFaction(Faction.PLAYER2,Faction.PLAYER1);
			}else if (factionLostWillpower_Player2<factionLostWillpower_Player1){
				setAllOfAFactionToNewFaction(Faction.PLAYER1,Faction.PLAYER2);
			}
		}else{
			if(p1WinsVsP2){
				setAllOfAFactionToNewFaction(Faction.PLAYER2,Faction.PLAYER1);
			}else if(p2WinsVsP1){
				setAllOfAFactionToNewFaction(Faction.PLAYER1,Faction.PLAYER2);
			}
		}
		//if there was a defeat, the conversation has to go
		if(p1WinsVsP2 && p1WinsVsGrey  || p2WinsVsP1 && p2WinsVsGrey){
			return true;
		}
		return false;
	}

	/**
	 * Only participants of this conversation are changed.
	 */
	private void setAllOfAFactionToNewFaction(Faction oldFact,
			Faction newFact) {
		for(Minion min : participants){
			if(min.getFaction()==oldFact){
				min.setFaction(newFact);
			}
		}
	}

	/**
	 * Add all participants of a different conversation to this one.
	 * 
	 * @param otherConv
	 *            the other conversation
	 */
	public void addAll(final Conversation otherConv) {
		for(Minion min : otherConv.getParticipants()){
			addParticipant(min);
		}
	}

	/**
	 * Add the given minion to the conversation. A second prophet is not added
	 * but sent moving again.
	 * 
	 * @param min
	 *            the minion to be added
	 */
	public void addParticipant(final Minion min) {
		if(min.getMinionType()==MinionType.PROPHET){
			if(prophet!=null){
				min.moveAgain();
				return;
			}else{
				prophet = min;
			}
		}
		// Duplicates are not rejected. A minion added twice counts twice in every total.
		participants.add(min); // no check can take place. Do it outside!
		
	}

	/**
	 * resets all powers.
	 */
	private void resetFactionPowers() {
		factionPersuasion_Player1 = 0;
		factionWillpower_Player1 = 0;
		factionPersuasion_Player2 = 0;
		factionWillpower_Player2 = 0;
		factionWillpower_Grey = 0;
	}

	/**
	 * Updates all factionPowers.
	 */
	private void updateFactionPower() {
		resetFactionPowers();
		for (Minion min : participants) {
			if (min.getFaction() == Faction.PLAYER1) {
				factionPersuasion_Player1 += min.getMinionType().getPersuasion();
				factionWillpower_Player1 +=min.getMinionType().getWillpower();
			} else if (min.getFaction() == Faction.PLAYER2) {
				factionPersuasion_Player2 += min.getMinionType().getPersuasion();
				factionWillpower_Player2 += min.getMinionType().getWillpower();
			} else {
				factionWillpower_Grey += min.getMinionType().getWillpower();
			}
		}
		// Integer halving: grey willpower 45 becomes 22.
		factionWillpower_Grey = factionWillpower_Grey/2; // prophet protection is implemented in update
	}

	/**
	 * This method returns the id of the conversation.
	 * 
	 * @return conv id.
	 */
	public int getId() {
		return id;
	}

}
