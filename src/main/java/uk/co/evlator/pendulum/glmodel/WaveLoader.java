/*
 * Contract for appending one wave's targets to a given list.
 */
package uk.co.evlator.pendulum.glmodel;

import java.util.LinkedList;

public interface WaveLoader {

	void generateTargets(LinkedList<TargetModel> targets );
}
