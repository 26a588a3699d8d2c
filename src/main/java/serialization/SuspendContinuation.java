/*
 * Continuation for PreferenceStore.readValues, holding the suspended call's label, result and
 * saved fields between resumptions.
 */
package serialization;

import coroutines.Continuation2;
import coroutines.ContinuationBase;
import prefs.PreferenceStore;
import state.StateMachine;

import java.util.LinkedHashMap;

public final class SuspendContinuation
  extends ContinuationBase
{
  public Object result;
  public int label;
  public final PreferenceStore parent;
  public PreferenceStore owner;
  public StateMachine state;
  public String key;
  public LinkedHashMap pending;
  
  public SuspendContinuation(PreferenceStore paramPreferenceStore, Continuation2 paramContinuation2)
  {
    super(paramContinuation2);
    parent = paramPreferenceStore;
  }
  
  @Override
  public final Object invokeSuspend(Object paramObject)
  {
    int i = label;
    int j = Integer.MIN_VALUE;
    // The top bit of label is set and the resumed value is stored before readValues is entered
    // again with this continuation as its resumption state.
    i |= j;
    label = i;
    result = paramObject;
    return PreferenceStore.readValues(parent, null, this);
  }
}
