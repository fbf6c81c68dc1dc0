Header{
Version: 1
Start: 0
End: 30
FrameRate: 30
TicksPerFrame: 160
Length: 1000
}
Track{
Name: "bone"
Keys: 2
0 0 0 0 0 0 0 1 1 1 1
1000 10 0 0 0 0 0 1 1 1 1
}
